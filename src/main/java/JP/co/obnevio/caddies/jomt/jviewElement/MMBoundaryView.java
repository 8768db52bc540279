package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IMMBoundaryPresentation;

import unnamed.GraphicsState;
import unnamed.RoundRectFigure;
import unnamed.ShapeBase;

/**
 * View of a mind map boundary: a dashed rounded rectangle around topics.
 */
public class MMBoundaryView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public MMBoundaryView(IMMBoundaryPresentation presentation) {
        super(presentation);
    }

    /** The rounded rectangle. */
    @Override
    protected ShapeBase createOutline() {
        return new RoundRectFigure();
    }

    /** Dashed and clear. */
    @Override
    public void updateStyle() {
        outline.setLineType(GraphicsState.LINE_DASHED);
        outline.setAlpha(0.3f);
    }

    /** A boundary shows no name. */
    @Override
    protected boolean showsLabel() {
        return false;
    }
}
