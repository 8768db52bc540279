package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A line segment in the diagram plane, in double precision.
 */
public class Line2d extends Line2D.Double {

    static final long serialVersionUID = 1L;

    /**
     * Creates the segment from start to end.
     */
    public Line2d(Point2D start, Point2D end) {
        // The coordinates are copied, so later changes to start or end leave this line where it
        // is.
        super(start, end);
    }
}
