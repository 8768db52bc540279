package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Computes the area covered by presentations.
 */
public class BoundsUtil {

    private BoundsUtil() {
    }

    /**
     * The smallest rectangle holding start (null for none) and the rectangle of every
     * presentation in the list; an empty rectangle at (0, 0) when there is neither.
     */
    public static Rectangle2d computeBounds(Rectangle2D start, List presentations) {
        Rectangle2d result = start == null ? null : new Rectangle2d(start);
        // A null list is treated as empty.
        for (int i = 0; presentations != null && i < presentations.size(); i++) {
            Object p = presentations.get(i);
            // Items that are not presentations, or that have no rectangle, are skipped.
            Rectangle2D r = p instanceof IJomtPresentation ? ((IJomtPresentation) p).getRect() : null;
            if (r == null) {
                continue;
            }
            if (result == null) {
                result = new Rectangle2d(r);
            } else {
                result.add(r);
            }
        }
        // With no start and no rectangle the result is an empty Rectangle2d, never null.
        return result == null ? new Rectangle2d() : result;
    }
}
