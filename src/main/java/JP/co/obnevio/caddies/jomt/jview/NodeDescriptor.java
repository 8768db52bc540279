package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

/**
 * Node of the tree built by TreeModelBuilder; its selected flag tells whether the element takes
 * part in the model conversion.
 */
public class NodeDescriptor extends AliasTreeNode {

    public NodeDescriptor(PresentationHolder holder) {
        // The node is built only from its PresentationHolder.
        super(holder);
    }
}
