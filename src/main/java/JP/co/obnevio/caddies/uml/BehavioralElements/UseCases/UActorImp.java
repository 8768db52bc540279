package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/**
 * An actor.
 */
public class UActorImp extends UClassifierImp implements UActor {

    static final long serialVersionUID = 3348726051127393620L;
}
