package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;

import unnamed.BoundaryFigure;
import unnamed.ShapeBase;

/**
 * View of a use case: an ellipse with the name in its middle.
 */
public class UseCaseView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public UseCaseView(IUseCasePresentation presentation) {
        super(presentation);
    }

    /** The ellipse. */
    @Override
    protected ShapeBase createOutline() {
        return new BoundaryFigure();
    }

    /** The name is centred vertically, 10 in from the sides. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        double h = r.height;
        // Only the height of the inherited bounds is kept. For example, box x 0, width 100, centre
        // y 50 and label height 20 give (10, 40, 80, 20). Math.max keeps the width at 0 for boxes
        // narrower than 20.
        return new Rectangle2d(box.x + 10.0, box.getCenterY() - h / 2.0, Math.max(0.0, box.width - 20.0), h);
    }
}
