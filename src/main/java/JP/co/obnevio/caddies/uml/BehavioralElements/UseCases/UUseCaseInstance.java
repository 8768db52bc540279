package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;

/**
 * An instance of a use case (a scenario).
 */
public interface UUseCaseInstance extends UInstance {
}
