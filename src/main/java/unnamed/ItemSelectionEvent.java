package unnamed;

import java.util.EventObject;

/**
 * Tells a SelectionListener that the selected items of its source changed.
 */
public class ItemSelectionEvent extends EventObject {

    /**
     * EventObject is Serializable, so this event is too; the fixed id keeps serialized forms
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param source the object whose selection changed
     */
    public ItemSelectionEvent(Object source) {
        super(source);
    }
}
