package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.PolylineFigure;

/**
 * The boundary icon: a circle with a horizontal stroke to a vertical bar on its left.
 */
public class BoundaryLifeline extends InterfaceSimpleView {

    private PolylineFigure bar;

    /**
     * @param presentation the presentation whose box the icon fills
     */
    public BoundaryLifeline(ILabelPresentation presentation) {
        super(presentation);
    }

    /** The circle takes the right part of the box, the bar its left edge. */
    @Override
    public void refresh() {
        if (bar == null) {
            bar = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()});
            attachChild(bar);
        }
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        // The diameter is the height, but at most three quarters of the width, which leaves at
        // least a quarter of the width for the stroke. For w 40 and h 40, d is 30 and the circle
        // starts at loc.x + 10.
        double d = Math.min(h, w * 0.75);
        // cx is the left edge of the circle, where the stroke ends, not its centre.
        double cx = loc.x + w - d;
        double cy = loc.y + h / 2.0;
        circle.setBounds(cx, cy - d / 2.0, d, d);
        // The line runs down the bar, back up to its middle, then across to the circle.
        bar.setPoints(new Pnt2d[] {new Pnt2d(loc.x, cy - d / 2.0), new Pnt2d(loc.x, cy + d / 2.0),
            new Pnt2d(loc.x, cy), new Pnt2d(cx, cy)});
        bar.setDepth(getDepth() - 1);
    }
}
