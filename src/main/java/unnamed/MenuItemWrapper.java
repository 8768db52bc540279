package unnamed;

import javax.swing.JMenuItem;

/**
 * Gives a JMenuItem as a MenuItemNode.
 */
public class MenuItemWrapper implements MenuItemNode {

    private final JMenuItem menuItem;

    /**
     * @param menuItem the wrapped item
     */
    public MenuItemWrapper(JMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /** Returns the wrapped item. */
    public JMenuItem getMenuItem() {
        return menuItem;
    }

    /** Returns the action command of the item. */
    public String getName() {
        // The action command is the name; JMenuItem falls back to its label text when no command
        // is set.
        return menuItem.getActionCommand();
    }
}
