package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A node instance box (a 3D box) of a deployment diagram.
 */
public class NodeInstancePresentation extends InstancePresentation
        implements INodeInstancePresentation {

    static final long serialVersionUID = 8045283907612874513L;

    /** Accepts node instances only. */
    public boolean isValidModel(UModelElement m) {
        // Both checks must pass; the type test runs first, so the parent's check only sees node
        // instances.
        return m instanceof UNodeInstance && super.isValidModel(m);
    }
}
