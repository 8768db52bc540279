package unnamed;

/**
 * A view of the project view: one tab with a title, a Swing component and a root item that
 * gives access to its content.
 */
public interface ViewItem {

    /**
     * Returns the holder of the view's component (a ContextHolder).
     */
    Object getContext();

    /**
     * Returns the object that gives access to the view's content, or null.
     */
    ToolBarItem getRootItem();

    /**
     * Returns the title of the view's tab.
     */
    String getTitle();

    /**
     * Returns the tool tip of the view's tab.
     */
    String getTooltip();
}
