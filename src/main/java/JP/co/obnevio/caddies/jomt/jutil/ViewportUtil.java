package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Point;

/**
 * Viewport positions of diagram views.
 */
public class ViewportUtil {

    /**
     * The origin of diagram coordinates (0, 0), where a diagram view scrolls to show its top left
     * corner.
     */
    public static Point getOrigin() {
        // A new Point on each call, since Point is mutable and callers may move it.
        return new Point(0, 0);
    }
}
