package unnamed;

/**
 * Tells observers that a diagram object changed its drawing order. One instance is reused, so
 * the source is set only while the observers run.
 */
public class OrderChangeEvent {

    /**
     * Listeners should read the source only inside reorder, because the same instance is set again
     * for the next change.
     */
    private Object source;

    /** Sets the object whose order changed. */
    public void setSource(Object source) {
        this.source = source;
    }

    /** Returns the object whose order changed. */
    public Object getSource() {
        return source;
    }
}
