package unnamed;

/**
 * Owner of a popup menu shown by PopupMenuShower.
 */
public interface MenuOwner {

    /** Returns the owner's popup menu (a JPopupMenu). */
    Object getPopupMenu();
}
