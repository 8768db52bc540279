package unnamed;

/**
 * A node of a menu tree: a menu, a menu item or a popup menu.
 */
public interface MenuNode {
}
