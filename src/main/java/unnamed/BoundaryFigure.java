package unnamed;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * An oval boundary: a rectangle whose corner arcs span the given share of its size. At the
 * default roundness of 100 it is an ellipse; at 0 a plain rectangle.
 */
public class BoundaryFigure extends ShapeBase {

    /**
     * Kept within 0 to 100 by setRoundness; each step of 1 adds 1% of the width and height to the
     * corner arcs.
     */
    private int roundness = 100;

    /**
     * An empty boundary at (0, 0).
     */
    public BoundaryFigure() {
        setBounds(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * @param x left edge
     * @param y top edge
     * @param width width
     * @param height height
     */
    public BoundaryFigure(double x, double y, double width, double height) {
        setBounds(x, y, width, height);
    }

    /** Sets the corner arcs as a percentage of width and height, 0 to 100. */
    public void setRoundness(int percent) {
        // Out-of-range input is clamped rather than rejected: 150 becomes 100 and -5 becomes 0.
        roundness = Math.max(0, Math.min(100, percent));
    }

    /** The oval. */
    @Override
    public Shape getShape() {
        // At 100 the arcs span the full width and height, which makes the shape an ellipse; an 80
        // by 40 frame at 50 gets 40 by 20 arcs.
        return rect == null ? null
                : new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height,
                        rect.width * roundness / 100.0, rect.height * roundness / 100.0);
    }
}
