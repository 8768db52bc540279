package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ToolViewComponent;
import JP.co.obnevio.caddies.jomt.jview.TreeModel;

/**
 * The project view's model tree seen as a tree model that can be refreshed.
 */
public class TreeModelAdapter extends TreeModel {

    private final ToolViewComponent component;

    public TreeModelAdapter(ToolViewComponent component) {
        this.component = component;
    }

    /** Rebuilds the tree from the project. */
    public void refresh() {
        // The refresh is left to the component given at construction.
        component.refresh();
    }
}
