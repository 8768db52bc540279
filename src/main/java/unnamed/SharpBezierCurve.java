package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.geom.Path2D;

/**
 * A tapered Bezier band: the area between a curve and an offset curve, filled.
 */
public class SharpBezierCurve extends BezierCurve {

    /**
     * buildPath needs exactly four points here; with any other length the path stays the plain
     * curve.
     */
    private Pnt2d[] offset = new Pnt2d[0];

    /**
     * A band from the curve (x1..y4) to the offset curve (ox1..oy4).
     */
    public SharpBezierCurve(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
            double y4, double ox1, double oy1, double ox2, double oy2, double ox3, double oy3, double ox4,
            double oy4) {
        super(x1, y1, x2, y2, x3, y3, x4, y4);
        setOffsetCurve(ox1, oy1, ox2, oy2, ox3, oy3, ox4, oy4);
        setFilled(true);
    }

    /** Sets the offset curve's start point, control points and end point. */
    public void setOffsetCurve(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
            double y4) {
        offset = new Pnt2d[] {new Pnt2d(x1, y1), new Pnt2d(x2, y2), new Pnt2d(x3, y3), new Pnt2d(x4, y4)};
    }

    /** The band encloses an area. */
    @Override
    protected boolean isClosed() {
        return true;
    }

    /** The curve, then the offset curve backwards, closed. */
    @Override
    protected Path2D buildPath() {
        Path2D path = super.buildPath();
        // No current point means the curve drew nothing, and without four offset points there is
        // no band to add.
        if (path.getCurrentPoint() == null || offset.length != 4) {
            return path;
        }
        // The offset curve runs from its end point back to its start, so the outline goes out
        // along the curve and back along the offset without crossing itself.
        path.lineTo(offset[3].x, offset[3].y);
        path.curveTo(offset[2].x, offset[2].y, offset[1].x, offset[1].y, offset[0].x, offset[0].y);
        // Closing joins the offset's start point back to the curve's start point.
        path.closePath();
        return path;
    }
}
