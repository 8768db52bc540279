package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;

import unnamed.PolylineFigure;
import unnamed.PresentationColor;

/**
 * The rake mark in the lower right corner of a subactivity state: a stem over a bar with three
 * prongs.
 */
public class SubactivityInnerFigure extends AbstractViewElement {

    /** Width of the mark. */
    private static final double SIZE = 12.0;

    private final ISubactivityStatePresentation presentation;

    private final PolylineFigure rake = new PolylineFigure();

    /**
     * @param presentation the subactivity state the mark belongs to
     */
    public SubactivityInnerFigure(ISubactivityStatePresentation presentation) {
        this.presentation = presentation;
        rake.setSelectable(false);
        attachChild(rake);
        // Laid out at once from the presentation's current bounds.
        refresh();
    }

    /** Places the mark 6 in from the lower right corner of the state. */
    @Override
    public void refresh() {
        Pnt2d loc = presentation.getLocation();
        // A 100 by 60 state at (0, 0) gives a mark from (82, 42) to (94, 54).
        double right = loc.x + presentation.getWidth() - 6.0;
        double bottom = loc.y + presentation.getHeight() - 6.0;
        double left = right - SIZE;
        double cx = right - SIZE / 2.0;
        double top = bottom - SIZE;
        double mid = bottom - SIZE / 2.0;
        // One polyline: down the stem, back up to the bar, out to the left prong and down it, back
        // up, then across to the right prong and down. The middle prong is the stem's lower half.
        rake.setPoints(new Pnt2d[] {new Pnt2d(cx, top), new Pnt2d(cx, bottom), new Pnt2d(cx, mid),
            new Pnt2d(left, mid), new Pnt2d(left, bottom), new Pnt2d(left, mid), new Pnt2d(right, mid),
            new Pnt2d(right, bottom)});
    }

    /** The mark lies one under the element. */
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        // The rake lies one step under the element.
        rake.setDepth(depth - 1);
    }

    /** Draws the mark in the colour. */
    @Override
    public void setColor(PresentationColor c) {
        // Sets only the rake's line colour; the base setColor is not called.
        rake.setLineColor(c);
    }
}
