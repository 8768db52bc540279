package JP.co.obnevio.caddies.golf.model;

import java.util.EventObject;

/**
 * Event of an entity store: the store is the source, the edit units tell what changed.
 */
public class EntityStoreEvent extends EventObject {

    /**
     * The number is fixed because EventObject is Serializable.
     */
    private static final long serialVersionUID = -5580229575592839218L;

    /** The changes, in the order they were recorded. */
    private final EntityEditUnit[] units;

    /**
     * Creates the event.
     *
     * @param store the store that changed
     * @param units the changes
     */
    public EntityStoreEvent(EntityStore store, EntityEditUnit[] units) {
        super(store);
        // The same array is held by the undo edit, so listeners must not change its contents.
        this.units = units;
    }

    /**
     * Returns the changes of this event.
     *
     * @return edit units
     */
    public EntityEditUnit[] getEntityEditUnit() {
        return units;
    }
}
