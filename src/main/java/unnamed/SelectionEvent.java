package unnamed;

import java.util.EventObject;

/**
 * Tells listeners of a figure that it became active (selected) or inactive.
 */
public class SelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** The new state: true when the source became active. */
    final boolean active;

    /**
     * @param source the figure whose state changed
     * @param active the new state
     */
    public SelectionEvent(Object source, boolean active) {
        super(source);
        this.active = active;
    }

    /** Returns the new state: true when the source became active. */
    public boolean isSelected() {
        return active;
    }
}
