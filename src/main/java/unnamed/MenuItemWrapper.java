package unnamed;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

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
        return menuItem.getActionCommand();
    }

    /** Returns the elements below the item (a submenu's items), wrapped. */
    public MenuNode[] getChildren() {
        MenuElement[] elements = menuItem.getSubElements();
        MenuNode[] result = new MenuNode[elements.length];
        for (int i = 0; i < elements.length; i++) {
            result[i] = new MenuElementWrapper(elements[i]);
        }
        return result;
    }
}
