package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/**
 * A signal.
 */
public class USignalImp extends UClassifierImp implements USignal {

    static final long serialVersionUID = -1653804115738617120L;
}
