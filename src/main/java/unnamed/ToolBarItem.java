package unnamed;

/**
 * An item that gives access to the content of a view or tool bar (tree properties, table
 * holders, template items).
 */
public interface ToolBarItem {
}
