package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

/**
 * A use case instance.
 */
public class UUseCaseInstanceImp extends UInstanceImp implements UUseCaseInstance {

    static final long serialVersionUID = 1230484916603822108L;
}
