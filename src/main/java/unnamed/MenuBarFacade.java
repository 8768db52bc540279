package unnamed;

/**
 * A menu bar seen from outside: its menus as named groups of items.
 */
public interface MenuBarFacade {

    /** Returns the number of menus. */
    int getGroupCount();

    /** Returns the menu at the index. */
    ListItemGroup getGroup(int index);
}
