package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.geom.Path2D;

/**
 * A closed polygon through a list of points.
 */
public class PolygonFigure extends PolylineFigure {

    /**
     * A polygon without points.
     */
    public PolygonFigure() {
    }

    /**
     * @param points the corners
     */
    public PolygonFigure(Pnt2d[] points) {
        super(points);
    }

    /** A polygon encloses its area. */
    @Override
    protected boolean isClosed() {
        return true;
    }

    /** The closed path through the corners. */
    @Override
    protected Path2D buildPath() {
        Path2D path = super.buildPath();
        // The path is closed only when it has a current point. A polygon without points stays an
        // empty path, so getShape gives null.
        if (path.getCurrentPoint() != null) {
            path.closePath();
        }
        return path;
    }
}
