package JP.co.obnevio.caddies.jomt.jview;

/**
 * Node of the structure and alias trees.
 */
public class AliasTreeNode extends ElementTreeNode {

    public AliasTreeNode() {
        super();
    }

    /**
     * The builder passes a PresentationHolder of an element or presentation as the user object.
     */
    public AliasTreeNode(Object userObject) {
        super(userObject);
    }
}
