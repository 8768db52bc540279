package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A component instance box of a deployment diagram.
 */
public class ComponentInstancePresentation extends InstancePresentation
        implements IComponentInstancePresentation {

    static final long serialVersionUID = -1182720350497251067L;

    /** Accepts component instances only. */
    public boolean isValidModel(UModelElement m) {
        // Both checks must pass, so other instances are refused and so is any component instance
        // the superclass rejects.
        return m instanceof UComponentInstance && super.isValidModel(m);
    }
}
