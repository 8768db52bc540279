package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * A set of tool buttons shown as a tool bar; subclasses add their tools in order.
 */
public abstract class AbstractToolSet extends JToolBar {

    private final List tools = new ArrayList();

    /** An empty tool set. */
    protected AbstractToolSet() {
        super();
        setFloatable(false);
    }

    /** Adds a tool at the end of the set. */
    protected void addTool(ToolBarButton tool) {
        tools.add(tool);
        add(tool);
    }

    /** Returns the tools in the order they were added. */
    public List getTools() {
        return tools;
    }
}
