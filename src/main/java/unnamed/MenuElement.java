package unnamed;

/**
 * An element of a menu model: groups and items of the menus built from the resources.
 */
public interface MenuElement {
}
