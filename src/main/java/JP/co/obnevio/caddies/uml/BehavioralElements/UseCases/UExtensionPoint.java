package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A point of a use case where extensions can be inserted.
 */
public interface UExtensionPoint extends UModelElement {

    /** Returns the use case. */
    UUseCase getUseCase();

    /** Sets the use case (it lists this point). */
    void setUseCase(UUseCase useCase);

    /** Returns the location text. */
    String getLocation();
}
