package JP.co.obnevio.caddies.golf.model;

import java.util.EventListener;

/**
 * Told by the entity store of the entities changed by each committed transaction, undo and redo.
 * Implementors override one of the two names; each delegates to the other.
 */
public interface EntityStoreListener extends EventListener {

    /**
     * Called after the store changed.
     *
     * @param e the event holding the edit units
     */
    default void onEntityStoreChanged(EntityStoreEvent e) {
        // fireChanged calls only this name. A listener that overrides only handleEntityStoreEvent
        // is reached through this default.
        handleEntityStoreEvent(e);
    }

    /**
     * Called after the store changed.
     *
     * @param e the event holding the edit units
     */
    default void handleEntityStoreEvent(EntityStoreEvent e) {
        onEntityStoreChanged(e);
    }
}
