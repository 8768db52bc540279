package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

/**
 * Node of the structure and hierarchy trees; its kind is the element kind, or the diagram type
 * for diagram nodes, which is also the level that places it in the hierarchy.
 */
public class DiagramTreeNode extends AliasTreeNode {

    public DiagramTreeNode(PresentationHolder holder) {
        super(holder);
    }

    /**
     * Returns the level by which the node is placed among its siblings.
     */
    public String getHierarchyLevel() {
        // This is the same value as getKind; there is no separate level, so setting the kind also
        // moves the node in the hierarchy.
        return getKind();
    }
}
