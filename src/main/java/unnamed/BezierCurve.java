package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A cubic Bezier curve through start point, two control points and end point. With more points
 * (3n + 1) the curve is a chain of cubic segments; with other counts it is a polyline.
 */
public class BezierCurve extends PolylineFigure {

    private boolean arrowed;

    private int curveType;

    private int arrowSize = 8;

    private boolean edgeFigure;

    /**
     * A curve without points.
     */
    public BezierCurve() {
        // Marked curved, so the points are taken as a Bezier chain and not as a plain polyline.
        setCurved(true);
    }

    /**
     * @param arrowed whether an arrow head is drawn at the end
     */
    public BezierCurve(boolean arrowed) {
        // this() comes first, so the curved flag is set before arrowed is recorded.
        this();
        this.arrowed = arrowed;
    }

    /**
     * A curve from (x1, y1) with control points (x2, y2) and (x3, y3) to (x4, y4).
     */
    public BezierCurve(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        this();
        setCurve(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /** Sets the start point, the two control points and the end point. */
    public void setCurve(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        setPoints(new Pnt2d[] {new Pnt2d(x1, y1), new Pnt2d(x2, y2), new Pnt2d(x3, y3), new Pnt2d(x4, y4)});
    }

    /** Same as setCurve. */
    public void setControlPoints(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
            double y4) {
        setCurve(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /** Sets the curve's type. */
    public void setCurveType(int type) {
        curveType = type;
    }

    /** Sets the arrow head at the end: 0 draws none. */
    public void setArrowType(int type) {
        arrowed = type != 0;
    }

    /** Sets the length of the arrow head's sides. */
    public void setSize(int size) {
        arrowSize = size;
    }

    /** Sets whether the curve is the body of an edge. */
    public void setEdgeFigure(boolean flag) {
        edgeFigure = flag;
    }

    /** Draws the curve and, when arrowed, an arrow head along the last tangent. */
    @Override
    protected void drawShape(Graphics2D g, Shape s) {
        super.drawShape(g, s);
        // The head follows the last two points. For a cubic segment these are the last control
        // point and the end, which give the tangent at the end.
        if (arrowed && points.length >= 2) {
            Pnt2d end = points[points.length - 1];
            Pnt2d from = points[points.length - 2];
            double angle = Math.atan2(end.y - from.y, end.x - from.x);
            g.setColor(getDrawColor());
            g.setStroke(getStroke());
            // side takes only the values -1 and 1, one line on each side of the curve.
            for (int side = -1; side <= 1; side += 2) {
                double a = angle + Math.PI - side * Math.PI / 6;
                g.draw(new Line2D.Double(end.x, end.y, end.x + arrowSize * Math.cos(a), end.y + arrowSize * Math.sin(a)));
            }
        }
    }
}
