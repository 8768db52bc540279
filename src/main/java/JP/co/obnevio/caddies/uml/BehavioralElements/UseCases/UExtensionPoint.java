package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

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

    /** Sets the location text. */
    void setLocation(String location);

    /** Returns the extends using this point. */
    List getExtends();

    /** Adds an extend using this point (the extend lists this point). */
    void addExtend(UExtend extend);

    /** Removes an extend using this point. */
    void removeExtend(UExtend extend);
}
