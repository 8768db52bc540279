package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import unnamed.ElementTreeProperties;
import unnamed.ToolBarItem;

/**
 * The model tree view: the project's model tree that the window manager refreshes after every
 * change of the store (ProjectView.getTreeModel()).
 */
public class ToolView extends ViewBase {

    private final ToolViewComponent component;
    private final ElementTreeProperties properties;

    public ToolView() {
        // currentStore() is null when no project is open. The component then shows nothing until
        // refresh(doc) passes it a JomtEntityStore.
        component = new ToolViewComponent(new StructureTreeModel(), currentStore());
        properties = new ElementTreeProperties(component.getTree());
        setContent(component);
        setSelectionSource(component.getTree());
    }

    private static JomtEntityStore currentStore() {
        // With no project model or no current project there is no store, and the tree starts
        // empty.
        if (ProjectContext.projectModel == null || ProjectContext.projectModel.getCurrentProject() == null) {
            return null;
        }
        return ProjectContext.projectModel.getCurrentProject().doc;
    }

    private unnamed.ContextHolder context;

    /**
     * The holder of the tree component itself: ProjectView.getTreeModel() reads the model tree
     * from it, and the project view's tab shows it.
     */
    @Override
    public Object getContext() {
        // The holder is made on the first call and kept, so every caller gets the same one.
        if (context == null) {
            context = new unnamed.ContextHolder(component);
        }
        return context;
    }

    /** The tree's properties. */
    @Override
    public ToolBarItem getRootItem() {
        return properties;
    }

    /** Rebuilds the tree from the store. */
    @Override
    public void refresh(EntityStore doc) {
        // Any other kind of store, null included, keeps the current store and only rebuilds from
        // it.
        if (doc instanceof JomtEntityStore) {
            component.setStore((JomtEntityStore) doc);
        } else {
            component.refresh();
        }
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.model_tree.label", "Model");
    }
}
