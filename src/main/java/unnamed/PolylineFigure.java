package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * An open line through a list of points.
 */
public class PolylineFigure extends ShapeBase {

    /** The points the line goes through. */
    protected Pnt2d[] points = new Pnt2d[0];

    private boolean doubleLine = false;

    private int type;

    private boolean curved = false;

    /**
     * A line without points.
     */
    public PolylineFigure() {
    }

    /**
     * @param points the points the line goes through
     */
    public PolylineFigure(Pnt2d[] points) {
        setPoints(points);
    }

    /** Sets the points; the array is kept, so callers may edit it and set it again. */
    public void setPoints(Pnt2d[] pts) {
        points = pts == null ? new Pnt2d[0] : pts;
    }

    /** Returns the points. */
    public Pnt2d[] getPoints() {
        return points;
    }

    /** Sets whether the line is drawn doubled. */
    public void setDoubleLine(boolean flag) {
        doubleLine = flag;
    }

    /** Sets the line's type. */
    public void setType(int t) {
        type = t;
    }

    /**
     * Sets whether the points are Bezier control points: start, two controls and end for each
     * segment (3n + 1 points). Other point counts are drawn straight.
     */
    public void setCurved(boolean flag) {
        curved = flag;
    }

    /** The selection marks stand on the line's points; a curve's on the ends of its segments. */
    @Override
    protected Pnt2d[] getHandlePoints(Shape s) {
        // A curve needs 3n + 1 points with n at least 1. For example, 7 points make two segments,
        // with marks on points 0, 3 and 6.
        if (!curved || points.length < 4 || (points.length - 1) % 3 != 0) {
            return points;
        }
        // The count of segment ends: 7 points give (7 - 1) / 3 + 1 = 3.
        Pnt2d[] ends = new Pnt2d[(points.length - 1) / 3 + 1];
        for (int i = 0; i < ends.length; i++) {
            ends[i] = points[i * 3];
        }
        return ends;
    }

    /** A line encloses no area. */
    @Override
    protected boolean isClosed() {
        return false;
    }

    /** Builds the path through the points, curved or straight. */
    protected Path2D buildPath() {
        Path2D.Double path = new Path2D.Double();
        // This is the same count test as in getHandlePoints, so the marks and the drawn curve
        // always agree.
        if (curved && points.length >= 4 && (points.length - 1) % 3 == 0) {
            path.moveTo(points[0].x, points[0].y);
            // Each step takes two control points and an end point. i runs 1, 4, 7 while i + 2 is
            // still a point.
            for (int i = 1; i + 2 < points.length; i += 3) {
                path.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y,
                        points[i + 2].x, points[i + 2].y);
            }
            return path;
        }
        // The straight path skips null points, and the first non-null point starts it.
        for (int i = 0; i < points.length; i++) {
            if (points[i] == null) {
                continue;
            }
            if (path.getCurrentPoint() == null) {
                path.moveTo(points[i].x, points[i].y);
            } else {
                path.lineTo(points[i].x, points[i].y);
            }
        }
        return path;
    }

    /** The line, or null without points. */
    @Override
    public Shape getShape() {
        Path2D path = buildPath();
        // A path with no point gives null, which setLocation treats as nothing to move.
        return path.getCurrentPoint() == null ? null : path;
    }

    /** Moves every point so the line's bounds start at the given corner. */
    @Override
    public void setLocation(double x, double y) {
        Shape s = getShape();
        if (s == null) {
            return;
        }
        // Shift so that the bounds' top-left corner lands on (x, y). For example, bounds at (5, 8)
        // and a target of (0, 0) move every point by (-5, -8).
        double dx = x - s.getBounds2D().getX();
        double dy = y - s.getBounds2D().getY();
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                // Points are moved in place, so anyone holding the array sees the change.
                points[i].set(points[i].x + dx, points[i].y + dy);
            }
        }
    }
}
