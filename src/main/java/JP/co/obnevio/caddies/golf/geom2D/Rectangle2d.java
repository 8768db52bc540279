package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in the diagram plane, in double precision.
 */
public class Rectangle2d extends Rectangle2D.Double {

    static final long serialVersionUID = 1L;

    /**
     * Creates an empty rectangle at (0, 0).
     */
    public Rectangle2d() {
        super();
    }

    /**
     * Creates the rectangle with the given corner and size.
     */
    public Rectangle2d(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /**
     * Creates a copy of the given rectangle.
     */
    public Rectangle2d(Rectangle2D r) {
        // The values are copied, so later changes to r leave this rectangle as it is.
        super(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Returns the top-left corner.
     */
    public Pnt2d getLocation() {
        // A new point is made on each call, so moving it does not move the rectangle.
        return new Pnt2d(x, y);
    }
}
