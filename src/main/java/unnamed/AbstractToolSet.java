package unnamed;

import javax.swing.JToolBar;

/**
 * A set of tool buttons shown as a tool bar; subclasses add their tools in order.
 */
public abstract class AbstractToolSet extends JToolBar {

    /** An empty tool set. */
    protected AbstractToolSet() {
        super();
        // Not floatable, so the bar can't be dragged out of its place.
        setFloatable(false);
    }

    /** Adds a tool at the end of the set. */
    protected void addTool(ToolBarButton tool) {
        // Tools appear in the order they are added.
        add(tool);
    }
}
