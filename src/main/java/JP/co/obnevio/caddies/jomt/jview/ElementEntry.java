package JP.co.obnevio.caddies.jomt.jview;

/**
 * An element (model element or presentation) taken part in a model copy, and whether it is left
 * out of the copy.
 */
public class ElementEntry {

    private final Object element;
    /**
     * Entries start included; only setExcluded changes this.
     */
    private boolean excluded = false;

    /** Makes the entry of an element. */
    public ElementEntry(Object element) {
        this.element = element;
    }

    /** Returns the element. */
    public Object getElement() {
        return element;
    }

    /** Sets whether the element is left out of the copy. */
    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
}
