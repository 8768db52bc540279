package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.TreeSelectionHandler;

/**
 * A model tree of the project view: an element tree over a structure tree model of the
 * project's store. refresh() rebuilds it from the store and keeps the expanded and selected
 * elements.
 */
public class ToolViewComponent extends JPanel {

    private final ElementTree tree;
    private final StructureTreeModel model;
    private JomtEntityStore store;

    public ToolViewComponent(StructureTreeModel model, JomtEntityStore store) {
        super(new BorderLayout());
        this.model = model;
        this.store = store;
        tree = new ElementTree(model);
        tree.setCellRenderer(new ElementTreeCellRenderer());
        tree.setShowsRootHandles(true);
        tree.setRootVisible(true);
        // Several separate nodes can be selected, and refresh() keeps all of them.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // The tree is rebuilt before row 0 is expanded, so the root exists when it is expanded.
        refresh();
        tree.expandRow(0);
    }

    /** Returns the tree. */
    public ElementTree getTree() {
        return tree;
    }

    /** Returns the tree's model. */
    public StructureTreeModel getModel() {
        return model;
    }

    /** Shows the project of another store. */
    public void setStore(JomtEntityStore store) {
        this.store = store;
        refresh();
    }

    /**
     * Rebuilds the tree from the store, keeping expanded and selected elements.
     */
    public void refresh() {
        // With no store the tree keeps what it shows. Neither the expanded nor the selected nodes
        // are touched.
        if (store == null) {
            return;
        }
        // Expanded and selected nodes are remembered as elements, not paths, so that pathOf can
        // find them again in the rebuilt tree.
        List expanded = new ArrayList();
        if (model.getRoot() != null) {
            Enumeration e = tree.getExpandedDescendants(new TreePath(model.getRoot()));
            while (e != null && e.hasMoreElements()) {
                expanded.add(elementOf((TreePath) e.nextElement()));
            }
        }
        List selected = new ArrayList();
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            selected.add(elementOf(paths[i]));
        }
        model.buildTree(store);
        // The root is always expanded again. Remembered elements with no node in the new tree are
        // dropped without notice.
        tree.expandRow(0);
        for (int i = 0; i < expanded.size(); i++) {
            TreePath path = pathOf(expanded.get(i));
            if (path != null) {
                tree.expandPath(path);
            }
        }
        List newSelection = new ArrayList();
        for (int i = 0; i < selected.size(); i++) {
            TreePath path = pathOf(selected.get(i));
            if (path != null) {
                newSelection.add(path);
            }
        }
        // The elements a refresh selects again are no choice of the user: the property view,
        // which the tree's TreeSelectionHandler tells, keeps the element it shows.
        DefaultTreeSelectionModel selection = (DefaultTreeSelectionModel) tree.getSelectionModel();
        // Only TreeSelectionHandler listeners are taken off, so other listeners still see the
        // restored selection.
        List handlers = new ArrayList();
        TreeSelectionListener[] listeners = selection.getTreeSelectionListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TreeSelectionHandler) {
                handlers.add(listeners[i]);
                selection.removeTreeSelectionListener(listeners[i]);
            }
        }
        tree.setSelectionPaths((TreePath[]) newSelection.toArray(new TreePath[newSelection.size()]));
        // The handlers are put back after the selection is set, so the only change they miss is
        // the restore itself.
        for (int i = 0; i < handlers.size(); i++) {
            selection.addTreeSelectionListener((TreeSelectionListener) handlers.get(i));
        }
    }

    /**
     * Selects the node of the element and scrolls it into view; false when it has no node.
     */
    public boolean select(Object element) {
        TreePath path = pathOf(element);
        if (path == null) {
            return false;
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        return true;
    }

    private static Object elementOf(TreePath path) {
        Object node = path.getLastPathComponent();
        // A node that is not an ElementTreeNode stands for itself. pathOf then finds a path for it
        // only if it is a UModelElement.
        return node instanceof ElementTreeNode ? ((ElementTreeNode) node).getElement() : node;
    }

    private TreePath pathOf(Object element) {
        // Only model elements have nodes. Anything else gives null, which callers treat as "no
        // node".
        if (!(element instanceof UModelElement)) {
            return null;
        }
        ElementTreeNode node = model.getNodeFor((UModelElement) element);
        // When getNodeFor finds nothing, the root itself is used if it shows this very element.
        if (node == null && element instanceof UElement && model.getRoot() instanceof ElementTreeNode
                && ((ElementTreeNode) model.getRoot()).getElement() == element) {
            node = (ElementTreeNode) model.getRoot();
        }
        // A node other than the root that has no parent is not in the tree, so it gets no path.
        return node == null || (node != model.getRoot() && node.getParent() == null)
                ? null : new TreePath(node.getPath());
    }
}
