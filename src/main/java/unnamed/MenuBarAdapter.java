package unnamed;

import javax.swing.JMenuBar;

/**
 * Gives a JMenuBar as a MenuBarFacade: each menu is a MenuWrapper.
 */
public class MenuBarAdapter implements MenuBarFacade {

    private final JMenuBar menuBar;

    /**
     * @param menuBar the wrapped menu bar
     */
    public MenuBarAdapter(JMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    /** Returns the number of menus of the bar. */
    public int getGroupCount() {
        return menuBar.getMenuCount();
    }

    /** Returns the menu at the index, wrapped. */
    public ListItemGroup getGroup(int index) {
        // A new wrapper is made on each call, so two calls for one menu never give the same
        // object.
        return new MenuWrapper(menuBar.getMenu(index));
    }
}
