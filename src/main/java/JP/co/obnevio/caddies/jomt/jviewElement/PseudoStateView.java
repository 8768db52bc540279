package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import unnamed.PolygonFigure;
import unnamed.ShapeBase;

/**
 * View of a choice, decision or merge: a diamond.
 */
public class PseudoStateView extends PresentationViewElement {

    /**
     * @param presentation a choice, decision or merge presentation
     */
    public PseudoStateView(IUPresentation presentation) {
        // A choice, decision or merge presentation drawn as a diamond.
        super(presentation);
    }

    /** The diamond. */
    @Override
    protected ShapeBase createOutline() {
        // Placeholders that layoutOutline replaces. The corners are the side midpoints: a 40 by 20
        // box at (0, 0) gives (20, 0), (40, 10), (20, 20) and (0, 10).
        return new PolygonFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()});
    }

    /** The corners touch the middles of the box's sides. */
    @Override
    protected void layoutOutline(ShapeBase shape, Rectangle2d box) {
        ((PolygonFigure) shape).setPoints(new Pnt2d[] {
            new Pnt2d(box.getCenterX(), box.y), new Pnt2d(box.getMaxX(), box.getCenterY()),
            new Pnt2d(box.getCenterX(), box.getMaxY()), new Pnt2d(box.x, box.getCenterY())});
    }

    /** A pseudo state shows no name. */
    @Override
    protected boolean showsLabel() {
        // With no label, refresh creates no label figure and intersects tests the diamond only.
        return false;
    }
}
