package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

/**
 * A view that edits the description of a use case.
 */
public interface UseCaseDescriptionView {

    /** Returns the use case described. */
    UUseCase getUseCase();

    /** Ends the edit in progress, keeping what was typed. */
    void stopEditing();
}
