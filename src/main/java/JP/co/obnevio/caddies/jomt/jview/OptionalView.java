/*
 * Shows the project's ER models as a tree. A TreeModelBuilder in ER mode feeds an ElementTree,
 * which is also the view's selection source and is wrapped by the properties handed to the
 * toolbar. The constructor wires the tree, then loads it through refresh.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JScrollPane;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import unnamed.ElementTreeProperties;
import unnamed.ToolBarItem;

/**
 * The ER view: the ER models of the project with their diagrams and entities.
 */
public class OptionalView extends ViewBase {

    private final TreeModelBuilder model = new TreeModelBuilder(new AliasTreeNode());
    private final ElementTree tree = new ElementTree(model);
    private final ElementTreeProperties properties = new ElementTreeProperties(tree);

    public OptionalView(JomtEntityStore doc) {
        // Set before refresh, so the first load already runs in ER mode.
        model.setErMode(true);
        tree.setCellRenderer(new ElementTreeCellRenderer());
        tree.setShowsRootHandles(true);
        setContent(new JScrollPane(tree));
        setSelectionSource(tree);
        refresh(doc);
    }

    /** The tree's properties. */
    @Override
    public ToolBarItem getRootItem() {
        return properties;
    }

    /** Rebuilds the ER tree from the store. */
    @Override
    public void refresh(EntityStore doc) {
        // Any other store, or one without a project root, leaves the tree unchanged.
        if (!(doc instanceof JomtEntityStore) || ((JomtEntityStore) doc).getProjectRoot() == null) {
            return;
        }
        model.loadModel(((JomtEntityStore) doc).getProjectRoot());
        model.reload();
        tree.expandRow(0);
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.er.label", "ER");
    }
}
