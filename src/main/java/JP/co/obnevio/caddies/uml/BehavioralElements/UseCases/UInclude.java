package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

/**
 * An include from a base use case to the addition it includes.
 */
public interface UInclude extends URelationship {

    /** Returns the base use case. */
    UUseCase getBase();

    /** Returns the included use case. */
    UUseCase getAddition();
}
