package JP.co.obnevio.caddies.golf.geom2D;

import java.io.Serializable;

/**
 * A displacement in the diagram plane.
 */
public class Vec2d implements Serializable {

    /**
     * The components are public because Pnt2d.add reads them directly.
     */
    static final long serialVersionUID = 1L;

    /** The horizontal component. */
    public double x;

    /** The vertical component. */
    public double y;

    /**
     * Creates the vector (x, y).
     */
    public Vec2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets both components.
     */
    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
