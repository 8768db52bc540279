package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * A closed figure drawn along a path built from its vertices. Subclasses build the path in
 * setPoints and call updateShape afterwards.
 */
public class PathShape extends ShapeBase {

    /** The outline. */
    protected GeneralPath path = new GeneralPath();

    /** The vertices the path was built from. */
    protected Pnt2d[] vertices = new Pnt2d[0];

    /** The style, copied by duplicate. */
    protected int style;

    /** True while the path has changed since the frame was last updated. */
    protected boolean modified = false;

    /**
     * An empty path.
     */
    public PathShape() {
    }

    /**
     * @param points the vertices
     */
    public PathShape(Pnt2d[] points) {
        setPoints(points);
    }

    /** Builds a straight closed path through the vertices. */
    public void setPoints(Pnt2d[] points) {
        // Set before rebuilding so that updateShape below recomputes the frame.
        modified = true;
        path.reset();
        // Null points leave the path empty. The first vertex starts the path and each later one
        // adds a straight segment.
        for (int i = 0; points != null && i < points.length; i++) {
            if (i == 0) {
                path.moveTo((float) points[i].x, (float) points[i].y);
            } else {
                path.lineTo((float) points[i].x, (float) points[i].y);
            }
        }
        if (points != null && points.length > 0) {
            path.closePath();
        }
        // The array is kept as given, so duplicate uses whatever it holds at that time.
        vertices = points == null ? new Pnt2d[0] : points;
        updateShape();
    }

    /** Takes the frame from the path once it changed. */
    protected void updateShape() {
        if (modified) {
            // The frame is the path's bounding box. For example, vertices (0,0), (10,0) and (0,5)
            // give x 0, y 0, width 10 and height 5.
            Rectangle2d b = new Rectangle2d(path.getBounds2D());
            setBounds(b.x, b.y, b.width, b.height);
            modified = false;
        }
    }

    /** Sets the style. */
    @Override
    public void setStyle(int s) {
        super.setStyle(s);
        style = s;
    }

    /** The path. */
    @Override
    public Shape getShape() {
        // No current point means no vertices, so the result is null. A clone is returned so
        // callers cannot change the stored path.
        return path.getCurrentPoint() == null ? null : (Shape) path.clone();
    }

    /** A new figure with the same vertices and style. */
    public ShapeBase duplicate() {
        // The copy is rebuilt from the vertices, so it gets its own GeneralPath.
        PathShape copy = new PathShape(vertices);
        copy.setStyle(style);
        return copy;
    }
}
