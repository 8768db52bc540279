package unnamed;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle with rounded corners.
 */
public class BoxFigure extends ShapeBase {

    /** Default width and height of the corner arcs. */
    public static final double DEFAULT_ARC = 16.0;

    /** Width of the corner arcs. */
    protected double arcWidth = DEFAULT_ARC;

    /** Height of the corner arcs. */
    protected double arcHeight = DEFAULT_ARC;

    /**
     * An empty box at (0, 0).
     */
    public BoxFigure() {
        setBounds(0.0, 0.0, 0.0, 0.0);
    }

    /** Sets the frame and the width and height of the corner arcs. */
    public void setBounds(double x, double y, double width, double height, double arcW, double arcH) {
        setBounds(x, y, width, height);
        // The arcs are stored as given; getShape caps them at the frame size when it draws.
        arcWidth = arcW;
        arcHeight = arcH;
    }

    /** Same as the six-argument setBounds. */
    public void setRoundedBounds(double x, double y, double width, double height, double arcW, double arcH) {
        setBounds(x, y, width, height, arcW, arcH);
    }

    /** Sets the corner radius; the arcs are twice as wide. */
    public void setCornerRadius(int radius) {
        // A radius of 5 gives arcs of 10 by 10; only the arcs change, the frame stays as it was.
        arcWidth = radius * 2.0;
        arcHeight = radius * 2.0;
    }

    /** The rounded rectangle. */
    @Override
    public Shape getShape() {
        // Each arc is capped at the frame's side, so the default 16 arcs on a 10 by 30 box draw as
        // 10 by 16.
        return rect == null ? null
                : new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height,
                        Math.min(arcWidth, rect.width), Math.min(arcHeight, rect.height));
    }
}
