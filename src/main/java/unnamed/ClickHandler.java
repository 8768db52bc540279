package unnamed;

/**
 * Receiver of double clicks reported by DoubleClickListener.
 */
public interface ClickHandler {

    /**
     * Called on a double click.
     */
    void handleDoubleClick();
}
