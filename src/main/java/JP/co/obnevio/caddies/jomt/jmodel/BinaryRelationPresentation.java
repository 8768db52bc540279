package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Hashtable;

/**
 * A line between a source and a target presentation. The line starts at a point of the source
 * given as fractions of its size (the centre by default), runs through the bend points and ends
 * at such a point of the target; the outer points stop at the outlines of the two shapes.
 */
public class BinaryRelationPresentation extends PathPresentation
        implements IBinaryRelationPresentation {

    static final long serialVersionUID = 5092733102574118453L;

    /** Start of the line. */
    protected IUPresentation sourcePresentation;

    /** End of the line. */
    protected IUPresentation targetPresentation;

    /** Start point as fractions of the source's width and height. */
    protected double sourceEndX = 0.5;

    /** Start point as fraction of the source's height. */
    protected double sourceEndY = 0.5;

    /** End point as fraction of the target's width. */
    protected double targetEndX = 0.5;

    /** End point as fraction of the target's height. */
    protected double targetEndY = 0.5;

    /** Returns the source. */
    public IUPresentation getSourcePresentation() {
        return sourcePresentation;
    }

    /** Sets the source, which becomes a server of this line. */
    public void setSourcePresentation(IUPresentation source) {
        setChanged();
        IUPresentation old = sourcePresentation;
        sourcePresentation = source;
        // On a self line the old box is still the other end, so it stays a server.
        if (old != null && old != targetPresentation) {
            removeServer(old);
        }
        addServer(source);
    }

    /** Returns the target. */
    public IUPresentation getTargetPresentation() {
        return targetPresentation;
    }

    /** Sets the target, which becomes a server of this line. */
    public void setTargetPresentation(IUPresentation target) {
        setChanged();
        IUPresentation old = targetPresentation;
        targetPresentation = target;
        if (old != null && old != sourcePresentation) {
            removeServer(old);
        }
        addServer(target);
    }

    /** Sets where the line starts on the source. */
    public void setSourceEnd(double x, double y) {
        setChanged();
        sourceEndX = x;
        sourceEndY = y;
    }

    /** Sets where the line ends on the target. */
    public void setTargetEnd(double x, double y) {
        setChanged();
        targetEndX = x;
        targetEndY = y;
    }

    private static Rectangle2d rectOf(IUPresentation p) {
        return p instanceof IJomtPresentation ? ((IJomtPresentation) p).getRect() : null;
    }

    private static Pnt2d endOf(Rectangle2d r, double fx, double fy) {
        // Fractions of the rectangle: a box at (100, 50) of 80 by 40 with 0.5, 0.5 gives (140,
        // 70), and with 1, 0 gives its top right corner.
        return new Pnt2d(r.getX() + r.getWidth() * fx, r.getY() + r.getHeight() * fy);
    }

    /**
     * Returns the start point on the source, the bend points and the end point on the target.
     */
    public Pnt2d[] getAllPoints() {
        Rectangle2d s = rectOf(sourcePresentation);
        Rectangle2d t = rectOf(targetPresentation);
        if (s == null || t == null) {
            // Without rectangles for both ends, only the bend points are returned.
            return getPoints();
        }
        Pnt2d[] result = new Pnt2d[points.length + 2];
        result[0] = endOf(s, sourceEndX, sourceEndY);
        for (int i = 0; i < points.length; i++) {
            // Copies, so callers may shift the result without moving the bend points.
            result[i + 1] = new Pnt2d(points[i].getX(), points[i].getY());
        }
        result[result.length - 1] = endOf(t, targetEndX, targetEndY);
        return result;
    }

    /**
     * Returns all points with the two ends moved along the line to the outlines of the source
     * and the target, or null without both.
     */
    public Pnt2d[] getOuterPoints() {
        Rectangle2d s = rectOf(sourcePresentation);
        Rectangle2d t = rectOf(targetPresentation);
        if (s == null || t == null) {
            return null;
        }
        Pnt2d[] all = getAllPoints();
        int n = all.length;
        // The start is clipped toward the first bend, or toward the target's anchor when there is
        // none. getAllPoints gives at least two points here.
        all[0] = exitPoint(s, all[0], all[1]);
        all[n - 1] = exitPoint(t, all[n - 1], all[n - 2]);
        return all;
    }

    /**
     * Returns where the segment from the inside point towards the other point leaves the
     * rectangle; the inside point itself when the other point is inside too.
     */
    static Pnt2d exitPoint(Rectangle2d r, Pnt2d inside, Pnt2d toward) {
        double dx = toward.getX() - inside.getX();
        double dy = toward.getY() - inside.getY();
        // t is the share of the way from inside to toward, and the first side crossed in the
        // direction of travel gives the smallest t. Box 0..100 by 0..50, from (50, 25) to (250,
        // 25): t = 50 / 200 = 0.25, exit (100, 25).
        double t = 1.0;
        if (dx > 0) {
            t = Math.min(t, (r.getMaxX() - inside.getX()) / dx);
        } else if (dx < 0) {
            t = Math.min(t, (r.getMinX() - inside.getX()) / dx);
        }
        if (dy > 0) {
            t = Math.min(t, (r.getMaxY() - inside.getY()) / dy);
        } else if (dy < 0) {
            t = Math.min(t, (r.getMinY() - inside.getY()) / dy);
        }
        // A t of 1 or more means the other point is not past the outline. Below 0, the start
        // already lies beyond a side. Both cases, and a zero-length segment, return the start.
        if (t < 0 || t >= 1.0) {
            return new Pnt2d(inside.getX(), inside.getY());
        }
        return new Pnt2d(inside.getX() + dx * t, inside.getY() + dy * t);
    }

    /**
     * Returns a point near one end of the line (0 the source end, 1 the target end): the given
     * distance along the line from that end and the given distance to its left (negative for
     * its right), or null when the line has no points.
     */
    public Pnt2d getEndLabelPnt(int end, double along, double side) {
        Pnt2d[] pts = getOuterPoints();
        if (pts == null) {
            pts = getAllPoints();
        }
        // Falls back to all points when either end has no rectangle. Fewer than two points give
        // null.
        if (pts.length < 2) {
            return null;
        }
        Pnt2d a = end == 0 ? pts[0] : pts[pts.length - 1];
        Pnt2d b = end == 0 ? pts[1] : pts[pts.length - 2];
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double len = Math.sqrt(dx * dx + dy * dy);
        // Two equal points give the end itself with no offset, since the direction is undefined.
        if (len == 0) {
            return new Pnt2d(a.getX(), a.getY());
        }
        dx /= len;
        dy /= len;
        // The left of the direction is (dy, -dx) of the unit vector. From (0, 0) toward (10, 0),
        // along 20 and side 12 give (20, -12).
        return new Pnt2d(a.getX() + dx * along + dy * side, a.getY() + dy * along - dx * side);
    }

    /**
     * Returns the centre of a label of the given size beside one end of the line (0 the source
     * end, 1 the target end), on its left (on its right for a negative side): the label keeps
     * the gap from the line and from the box at that end, as near that end as that allows; null
     * when the line has no points.
     */
    public Pnt2d getEndLabelPnt(int end, double width, double height, double gap, int side) {
        // a is the end itself and b lies one unit along the line, so b - a is the unit direction.
        Pnt2d a = getEndLabelPnt(end, 0, 0);
        Pnt2d b = getEndLabelPnt(end, 1, 0);
        if (a == null) {
            return null;
        }
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        // A zero-length end segment is treated as horizontal.
        if (dx == 0 && dy == 0) {
            dx = 1;
        }
        // Off the line by the gap and the label's half extent across it.
        double across = Math.signum(side) * (gap + (Math.abs(dy) * width + Math.abs(dx) * height) / 2);
        double x = a.getX() + dy * across;
        double y = a.getY() - dx * across;
        // Then along the line out of the box grown by the gap and half the label.
        Rectangle2d box = rectOf(end == 0 ? sourcePresentation : targetPresentation);
        // A box of no size, or an end without a rectangle, is not kept clear of.
        if (box != null && box.getWidth() + box.getHeight() > 0) {
            Rectangle2d grown = new Rectangle2d(box.getX() - width / 2 - gap, box.getY() - height / 2 - gap,
                    box.getWidth() + width + 2 * gap, box.getHeight() + height + 2 * gap);
            if (grown.contains(x, y)) {
                // The point moves along the line to the first side of the grown box it crosses.
                // Example: box (0, 0) of 100 by 50, end at (100, 25), line going right, label 40
                // by 14, gap 9. The point (100, 9) moves to x = 100 + 20 + 9 = 129.
                double t = Math.min(dx > 0 ? (grown.getMaxX() - x) / dx : dx < 0 ? (grown.getMinX() - x) / dx
                        : Double.POSITIVE_INFINITY,
                        dy > 0 ? (grown.getMaxY() - y) / dy : dy < 0 ? (grown.getMinY() - y) / dy
                        : Double.POSITIVE_INFINITY);
                x += dx * t;
                y += dy * t;
            }
        }
        return new Pnt2d(x, y);
    }

    /** Removes the line from its ends too. */
    public void remove() {
        super.remove();
        // After this, getAllPoints falls back to the bend points alone.
        sourcePresentation = null;
        targetPresentation = null;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (sourcePresentation != null) {
            // A missing end stores nothing, and restoreState then reads it back as null.
            h.put("BinaryRelationPresentation.source", sourcePresentation);
        }
        if (targetPresentation != null) {
            h.put("BinaryRelationPresentation.target", targetPresentation);
        }
        h.put("BinaryRelationPresentation.ends",
                new double[] {sourceEndX, sourceEndY, targetEndX, targetEndY});
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        sourcePresentation = (IUPresentation) h.get("BinaryRelationPresentation.source");
        targetPresentation = (IUPresentation) h.get("BinaryRelationPresentation.target");
        double[] ends = (double[]) h.get("BinaryRelationPresentation.ends");
        if (ends != null) {
            sourceEndX = ends[0];
            sourceEndY = ends[1];
            targetEndX = ends[2];
            targetEndY = ends[3];
        }
    }

    /** Checks that both ends are servers of the line. */
    public void validate(JomtEntityStore store) {
        super.validate(store);
        // set*Presentation adds each end as a server, so an end not among the servers is reported.
        if (sourcePresentation != null && !servers.contains(sourcePresentation)) {
            inverseErrorMsg(this, "sourcePresentation");
        }
        if (targetPresentation != null && !servers.contains(targetPresentation)) {
            inverseErrorMsg(this, "targetPresentation");
        }
    }
}
