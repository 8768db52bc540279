package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.geom.Line2D;

/**
 * Geometry of the segments of a link's polyline: segment i joins points i and i + 1.
 */
public class LinkGeometry {

    /** How far from a segment a point may lie and still be on it. */
    public static final double TOLERANCE = 3.0;

    /** Returns the first segment the point lies on (within the tolerance), or -1. */
    public static int findSegment(Pnt2d p, Pnt2d[] pts) {
        int ix = findNearestSegment(p, pts);
        // ix >= 0 means there are at least two points, so pts[ix + 1] exists.
        if (ix >= 0 && Line2D.ptSegDist(pts[ix].x, pts[ix].y, pts[ix + 1].x, pts[ix + 1].y, p.x, p.y) <= TOLERANCE) {
            return ix;
        }
        return -1;
    }

    /** Returns the segment nearest the point, or -1 when there is none. */
    public static int findNearestSegment(Pnt2d p, Pnt2d[] pts) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        // A null point, null points, or fewer than two points leave best at -1.
        for (int i = 0; pts != null && p != null && i < pts.length - 1; i++) {
            double d = Line2D.ptSegDist(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, p.x, p.y);
            // A strict comparison keeps the earlier segment on a tie, so findSegment returns the
            // first of equally near segments.
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
