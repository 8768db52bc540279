package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;

/**
 * View of a port: a small square on the border of its classifier, the name under it.
 */
public class PortView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public PortView(IPortPresentation presentation) {
        super(presentation);
    }

    /** The name is centred under the square, wider than it. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        // An 80 wide label centred on the square and 2 below it. Only the height is taken from the
        // base bounds.
        return new Rectangle2d(box.getCenterX() - 40.0, box.getMaxY() + 2.0, 80.0, r.height);
    }
}
