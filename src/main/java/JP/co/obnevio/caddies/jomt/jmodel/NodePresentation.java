package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

/**
 * A node box of a deployment diagram: a classifier box of a node.
 */
public class NodePresentation extends ClassifierPresentation implements INodePresentation {

    static final long serialVersionUID = -7426315432064101298L;

    /** Accepts nodes only. */
    public boolean isValidModel(UModelElement m) {
        // Both checks must pass; the type test runs first, so the parent's check only sees nodes.
        return m instanceof UNode && super.isValidModel(m);
    }
}
