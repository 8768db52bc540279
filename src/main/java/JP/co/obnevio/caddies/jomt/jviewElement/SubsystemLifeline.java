package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.PolylineFigure;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * The subsystem icon: a rectangle with a fork mark (a stem and three prongs) in it.
 */
public class SubsystemLifeline extends AbstractViewElement {

    private final ILabelPresentation presentation;

    private final RectFigure box = new RectFigure();

    private final PolylineFigure fork = new PolylineFigure();

    /**
     * @param presentation the presentation whose box the icon fills
     */
    public SubsystemLifeline(ILabelPresentation presentation) {
        this.presentation = presentation;
        // Filled, so setFillColor has an effect.
        box.setFilled(true);
        attachChild(box);
        attachChild(fork);
        refresh();
    }

    /** The rectangle fills the box; the fork sits in its middle. */
    @Override
    public void refresh() {
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        // A 40 by 40 box at (0, 0) gives a stem from y 12 to 28, prongs 10 either side of x 20,
        // and a bar at y 20.
        box.setBounds(loc.x, loc.y, w, h);
        double cx = loc.x + w / 2.0;
        double top = loc.y + h * 0.3;
        double mid = loc.y + h * 0.5;
        double bottom = loc.y + h * 0.7;
        double half = w * 0.25;
        // One polyline: stem, bar, then the left and right prongs, with the middle prong being the
        // stem's lower half.
        fork.setPoints(new Pnt2d[] {new Pnt2d(cx, top), new Pnt2d(cx, bottom), new Pnt2d(cx, mid),
            new Pnt2d(cx - half, mid), new Pnt2d(cx - half, bottom), new Pnt2d(cx - half, mid),
            new Pnt2d(cx + half, mid), new Pnt2d(cx + half, bottom)});
    }

    /** The figures lie one under the element. */
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        box.setDepth(depth - 1);
        // The fork is one step further under than the rectangle.
        fork.setDepth(depth - 2);
    }

    /** Fills the rectangle. */
    @Override
    public void setFillColor(PresentationColor c) {
        // Only the rectangle is filled; the fork is untouched.
        box.setFillColor(c);
    }

    /** Same as setFillColor. */
    @Override
    public void setColor(PresentationColor c) {
        // Colour means fill here, not the fork's line.
        setFillColor(c);
    }

    /** Sets the line width of the rectangle. */
    @Override
    public void setLineWidth(int width) {
        super.setLineWidth(width);
        // The fork keeps its own width.
        box.setLineWidth(width);
    }

    /** Same as setLineWidth. */
    @Override
    public void setBorderWidth(int width) {
        // Border and line width are the same width here.
        setLineWidth(width);
    }
}
