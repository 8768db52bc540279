package unnamed;

/**
 * Gives the items selected in a list, for menu commands.
 */
public interface MenuService {

    /**
     * Returns the selected items, or null when there is no list.
     */
    Object[] getSelectedItems();
}
