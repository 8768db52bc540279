package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.BoundaryFigure;
import unnamed.PresentationColor;
import unnamed.ShapeBase;

/**
 * View of a final state: a circle around a filled dot.
 */
public class FinalStateView extends PresentationViewElement {

    private BoundaryFigure dot;

    /**
     * @param presentation the presentation shown
     */
    public FinalStateView(IRectPresentation presentation) {
        super(presentation);
    }

    /** The outer circle. */
    @Override
    protected ShapeBase createOutline() {
        return new BoundaryFigure();
    }

    /** The inner dot. */
    @Override
    protected void createMarks() {
        dot = new BoundaryFigure();
        dot.setOwner(getHolder());
        dot.setFilled(true);
        dot.setLineWidth(0);
        attachChild(dot);
    }

    /** The dot fills the middle, a quarter of the size in from the circle. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        double inset = Math.min(box.width, box.height) / 4.0;
        dot.setBounds(box.x + inset, box.y + inset, box.width - 2 * inset, box.height - 2 * inset);
        PresentationColor line = outline.getLineColor();
        dot.setFillColor(line != null ? line : new PresentationColor(0, 0, 0));
        dot.setDepth(getDepth() - 2);
    }

    /** A final state shows no name. */
    @Override
    protected boolean showsLabel() {
        return false;
    }
}
