package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A component box: a classifier box of a component.
 */
public class ComponentPresentation extends ClassifierPresentation implements IComponentPresentation {

    static final long serialVersionUID = 3618620146532870657L;

    /** Accepts components only. */
    public boolean isValidModel(UModelElement m) {
        // Both checks must pass, so a component that the classifier box check rejects is still
        // refused.
        return m instanceof UComponent && super.isValidModel(m);
    }
}
