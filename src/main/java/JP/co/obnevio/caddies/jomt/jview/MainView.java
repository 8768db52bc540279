package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import unnamed.ElementTreeProperties;
import unnamed.ToolBarItem;

/**
 * The structure view: the tree of the project's packages, classifiers and diagrams.
 */
public class MainView extends ViewBase {

    private final ToolViewComponent component;
    private final ElementTreeProperties properties;

    public MainView(JomtEntityStore doc) {
        // The structure tree by default; HierarchyView passes its own tree model.
        this(new StructureTreeModel(), doc);
    }

    /**
     * Creates a tree view over the given tree model.
     */
    protected MainView(StructureTreeModel model, JomtEntityStore doc) {
        component = new ToolViewComponent(model, doc);
        // Needs the component's tree, so the component must be created first.
        properties = new ElementTreeProperties(component.getTree());
        setContent(component);
        // Selection comes from the tree inside the component, not from the component itself.
        setSelectionSource(component.getTree());
    }

    /** Returns the view's tree component. */
    public ToolViewComponent getTreeComponent() {
        return component;
    }

    /** The tree's properties: showing, selecting and the tree itself. */
    @Override
    public ToolBarItem getRootItem() {
        return properties;
    }

    /** Rebuilds the tree from the store. */
    @Override
    public void refresh(EntityStore doc) {
        // A JomtEntityStore replaces the store; any other store only refreshes the tree from its
        // current store.
        if (doc instanceof JomtEntityStore) {
            component.setStore((JomtEntityStore) doc);
        } else {
            component.refresh();
        }
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.structure.label", "Structure");
    }

    @Override
    public String getDescription() {
        return getLabel("projectview.view.structure.tooltip", "Structure tree of the project");
    }
}
