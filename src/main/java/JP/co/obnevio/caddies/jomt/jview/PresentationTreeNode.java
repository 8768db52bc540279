package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.tree.TreeNode;

/**
 * Node of the presentation tree of a matrix (header cells under their model).
 */
public class PresentationTreeNode extends ElementTreeNode {

    public PresentationTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * Returns the index where a child for the model and type goes: after the children of the
     * same type, so header cells keep the order in which they were added.
     */
    public int findChildIndex(Object model, String type) {
        int index = getChildCount();
        // Searches from the last child, so the new child goes right after the last child of the
        // same type. For example, with children of types A, A, B, type A gives 2.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            TreeNode child = getChildAt(i);
            if (child instanceof ElementTreeNode && type != null
                    && type.equals(((ElementTreeNode) child).getNodeType())) {
                return i + 1;
            }
        }
        // With no child of the type, or a null type, the child is appended at the end.
        return index;
    }
}
