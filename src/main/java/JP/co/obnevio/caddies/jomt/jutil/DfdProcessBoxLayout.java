package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation;

/**
 * Lays out the id, name and operator rows of a DFD process box: it brings the presentation's
 * process box layout (SubactivityStateLayout) up to date with its current texts and font.
 */
public class DfdProcessBoxLayout {

    private final SubactivityStatePresentation presentation;

    /**
     * A layout run for the process box.
     */
    public DfdProcessBoxLayout(SubactivityStatePresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * Recomputes the row bounds when a text, the font or a visibility changed since the last run.
     */
    public void layout() {
        // The presentation's DeMarco style layout does the work; this class only holds the
        // presentation for it.
        presentation.getDeMarcoStyle().updateLayout();
    }
}
