package unnamed;

/**
 * Told when its popup menu has closed.
 */
public interface PopupOwner {

    /** Called when the popup menu becomes invisible. */
    void popupClosed();
}
