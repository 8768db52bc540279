package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;

/**
 * View of a stub state: a small filled bar.
 */
public class StubStateView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public StubStateView(IStubStatePresentation presentation) {
        // Shown as the bar alone, with no name.
        super(presentation);
    }

    /** The bar is filled with the line colour. */
    @Override
    public void updateStyle() {
        // Runs last in refresh, so any style fill is replaced by the line colour, or by black when
        // there is none.
        if (outline.getLineColor() != null) {
            outline.setFillColor(outline.getLineColor());
        } else {
            outline.setFillColor(new unnamed.PresentationColor(0, 0, 0));
        }
    }

    /** A stub state shows no name. */
    @Override
    protected boolean showsLabel() {
        return false;
    }
}
