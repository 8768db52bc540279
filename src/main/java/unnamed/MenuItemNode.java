package unnamed;

/**
 * A menu item as a node of a menu tree, known by its name (its action command). ListItem is the
 * same type: MenuWrapper's items are MenuItemNodes.
 */
public interface MenuItemNode extends MenuNode {

    /** Returns the name of the item (its action command). */
    String getName();
}
