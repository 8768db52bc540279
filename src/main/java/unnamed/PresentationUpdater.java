package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

/**
 * Writes a computed layout back into a presentation.
 */
public interface PresentationUpdater {

    /** Moves and sizes the label presentation to the computed place. */
    void applyToLabel(IJomtPresentation label);
}
