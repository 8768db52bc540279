package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

/**
 * Decides whether a newly placed presentation must take its default size (for example a compact
 * DFD final state, whose default is smaller than the size it was made with) and gives that size.
 */
public class PresentationResizer {

    private final IRectPresentation presentation;

    /**
     * A resizer for the presentation.
     */
    public PresentationResizer(IRectPresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * True when the presentation's size differs from its default size.
     */
    public boolean isResizeRequired() {
        // Sizes compare exactly, so any difference, even a fraction, asks for a resize.
        return presentation.getWidth() != presentation.getDefaultWidth()
                || presentation.getHeight() != presentation.getDefaultHeight();
    }

    /**
     * The default width, in whole points.
     */
    public int getWidth() {
        // The cast drops the fraction: a default of 40.7 gives 40.
        return (int) presentation.getDefaultWidth();
    }

    /**
     * The default height, in whole points.
     */
    public int getHeight() {
        return (int) presentation.getDefaultHeight();
    }
}
