package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.HashMap;

/**
 * The values edited in a property panel for one model element, by key ("n0" name, "d0"
 * definition, "t2" type, ...), with the element and what to do with it. It is a map,
 * so the values can be handed to the element's Simple* wrapper as they are.
 */
public class ModelParameters extends HashMap {

    /**
     * A fixed serial ID keeps serialized forms readable across builds of this class.
     */
    static final long serialVersionUID = -3358218612591620574L;

    /** Creates a new element. */
    public static final int CREATE = 0;

    /** Changes the element. */
    public static final int MODIFY = 1;

    /** Removes the element. */
    public static final int REMOVE = 2;

    /** The element edited, or null for a new one. */
    private final Object element;

    /** CREATE, MODIFY or REMOVE. */
    private final int operation;

    /**
     * Creates the values for the element; the panels name the element's kind too, which the
     * update does not need.
     */
    public ModelParameters(Object element, int operation, Class elementClass) {
        // The element class is not stored.
        this.element = element;
        // Any int is stored as given; only CREATE, MODIFY and REMOVE have meaning to callers.
        this.operation = operation;
    }

    /** Returns the element edited, or null for a new one. */
    public Object getTarget() {
        return element;
    }

    /** Returns CREATE, MODIFY or REMOVE. */
    public int getMode() {
        return operation;
    }
}
