package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Point2D;

/**
 * A point in the diagram plane, in double precision.
 */
public class Pnt2d extends Point2D.Double {

    static final long serialVersionUID = 1L;

    /**
     * Creates the point (0, 0).
     */
    public Pnt2d() {
        super();
    }

    /**
     * Creates the point (x, y).
     */
    public Pnt2d(double x, double y) {
        super(x, y);
    }

    /**
     * Creates a copy of the given point.
     */
    public Pnt2d(Point2D p) {
        // The coordinates are copied, so later changes to p leave this point where it is.
        super(p.getX(), p.getY());
    }

    /**
     * Moves this point to (x, y).
     */
    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the angle, in radians, of the direction from this point to the given one.
     */
    public double angle(Point2D p) {
        // The result lies from -π to π. From (0, 0) to (0, 1) it is π/2, and to the same point it
        // is 0.
        return Math.atan2(p.getY() - y, p.getX() - x);
    }

    /**
     * Moves this point to p1 + t * (p2 - p1).
     */
    public void interpolate(Point2D p1, Point2D p2, double t) {
        // t = 0 gives p1, t = 1 gives p2 and t = 0.5 the midpoint. A t outside 0 to 1 extrapolates
        // past the ends.
        x = p1.getX() + t * (p2.getX() - p1.getX());
        y = p1.getY() + t * (p2.getY() - p1.getY());
    }

    /**
     * Moves this point by the given vector.
     */
    public void add(Vec2d v) {
        x += v.x;
        y += v.y;
    }
}
