package unnamed;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import JP.co.obnevio.caddies.jomt.jview.ElementTree;
import JP.co.obnevio.caddies.jomt.jview.ElementTreeNode;
import JP.co.obnevio.caddies.jomt.jview.StructureTreeModel;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Properties of a view that shows an element tree: shows and selects elements in the tree and
 * keeps its expansion state across updates.
 */
public class ElementTreeProperties implements ViewProperties, ToolBarItem, TreePanel, ElementTreeHolder {

    private final ElementTree tree;
    private int updateMode = 2;

    public ElementTreeProperties(ElementTree tree) {
        this.tree = tree;
    }

    /** Returns the tree. */
    public Object getTree() {
        return tree;
    }

    /** Returns the tree. */
    public ElementTree getElementTree() {
        return tree;
    }

    /**
     * Selects the node of the object (a model element, or a presentation by its model) and
     * scrolls to it.
     */
    public void setShownObject(Object object) {
        // A presentation is looked up as itself first, and its model is used only when no node
        // holds the presentation.
        if (object instanceof IUPresentation && findNode(object) == null) {
            object = ((IUPresentation) object).getModel();
        }
        TreeNode node = findNode(object);
        // An object with no node changes nothing: the selection and the scroll position stay as
        // they were.
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(((ElementTreeNode) node).getPath());
        // Replaces the whole selection with this path before scrolling to it.
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /** Selects the node of the element. */
    public void select(UModelElement element) {
        setShownObject(element);
    }

    /** Sets whether the tree's names can be edited in place. */
    public void setEditable(boolean editable) {
        tree.setEditable(editable);
    }

    /**
     * Restores a state taken by getStateBeforeUpdate or getStateAfterUpdate: the expanded and
     * selected paths, matched again by element.
     */
    public void applyState(Object state) {
        // Anything but the Object[][] made by takeState is ignored, null included.
        if (!(state instanceof Object[][])) {
            return;
        }
        Object[][] saved = (Object[][]) state;
        // Row 0 holds the expanded elements and row 1 the selected ones. Elements no longer in the
        // tree are skipped.
        for (int i = 0; i < saved[0].length; i++) {
            TreeNode node = findNode(saved[0][i]);
            if (node != null) {
                tree.expandPath(new TreePath(((ElementTreeNode) node).getPath()));
            }
        }
        // Adds to the selection rather than replacing it, so paths already selected stay selected.
        for (int i = 0; i < saved[1].length; i++) {
            TreeNode node = findNode(saved[1][i]);
            if (node != null) {
                tree.addSelectionPath(new TreePath(((ElementTreeNode) node).getPath()));
            }
        }
    }

    /** Returns how the tree follows model changes (2: rebuilt once, after the commit). */
    public int getUpdateMode() {
        return updateMode;
    }

    /** Sets how the tree follows model changes. */
    public void setUpdateMode(int mode) {
        this.updateMode = mode;
    }

    /** Returns the expanded and selected elements of the tree. */
    public Object getStateBeforeUpdate() {
        // Elements are saved rather than paths, so the state can be matched again after the tree's
        // nodes are rebuilt.
        return takeState();
    }

    /** Returns the expanded and selected elements of the tree. */
    public Object getStateAfterUpdate() {
        return takeState();
    }

    private Object takeState() {
        java.util.List expanded = new java.util.ArrayList();
        java.util.List selected = new java.util.ArrayList();
        // Only visible rows are scanned, so an expanded node under a collapsed parent is not
        // recorded.
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            Object node = path.getLastPathComponent();
            if (!(node instanceof ElementTreeNode)) {
                continue;
            }
            if (tree.isExpanded(path)) {
                expanded.add(((ElementTreeNode) node).getElement());
            }
            if (tree.isPathSelected(path)) {
                selected.add(((ElementTreeNode) node).getElement());
            }
        }
        // applyState reads exactly this layout: {expanded, selected}.
        return new Object[][] {expanded.toArray(), selected.toArray()};
    }

    private TreeNode findNode(Object element) {
        if (element == null) {
            return null;
        }
        // The structure model's lookup is tried first. The full search is the fallback when it
        // finds no node or the object is not a model element.
        if (tree.getModel() instanceof StructureTreeModel && element instanceof UModelElement) {
            TreeNode node = ((StructureTreeModel) tree.getModel()).getNodeFor((UModelElement) element);
            if (node != null) {
                return node;
            }
        }
        // A null model, or a root that is not an element node, finds nothing.
        Object root = tree.getModel() == null ? null : tree.getModel().getRoot();
        return root instanceof ElementTreeNode ? search((ElementTreeNode) root, element) : null;
    }

    private static TreeNode search(ElementTreeNode node, Object element) {
        // Matching is by identity, not equals, and the first match in depth-first order wins.
        if (node.getElement() == element) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof ElementTreeNode) {
                TreeNode found = search((ElementTreeNode) node.getChildAt(i), element);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
