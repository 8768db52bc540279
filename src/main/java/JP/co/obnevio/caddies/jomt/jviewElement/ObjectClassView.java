package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;

/**
 * View of an object: a rectangle with the underlined name of the instance.
 */
public class ObjectClassView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ObjectClassView(IObjectClassPresentation presentation) {
        super(presentation);
    }

    /** Instance names are underlined. */
    @Override
    public void updateStyle() {
        // Null when no label is shown. Refresh calls updateStyle last, so the underline is
        // reapplied on every refresh.
        if (labelFigure != null) {
            labelFigure.setUnderline(true);
        }
    }
}
