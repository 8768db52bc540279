package unnamed;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle whose corners can be rounded.
 */
public class RoundRectFigure extends ShapeBase {

    private double arcWidth = BoxFigure.DEFAULT_ARC;

    private double arcHeight = BoxFigure.DEFAULT_ARC;

    private boolean roundCorners = true;

    /**
     * An empty rectangle at (0, 0).
     */
    public RoundRectFigure() {
        setBounds(0.0, 0.0, 0.0, 0.0);
    }

    /** Sets the frame and the width and height of the corner arcs. */
    public void setRoundRect(double x, double y, double width, double height, double arcW, double arcH) {
        setBounds(x, y, width, height);
        arcWidth = arcW;
        arcHeight = arcH;
    }

    /** Same as setRoundRect. */
    public void setBounds(double x, double y, double width, double height, double arcW, double arcH) {
        setRoundRect(x, y, width, height, arcW, arcH);
    }

    /** Sets whether the corners are rounded. */
    public void setRoundCorners(boolean flag) {
        roundCorners = flag;
    }

    /** Sets whether a drop shadow is drawn. */
    public void setShadowed(boolean flag) {
        setShadowWidth(flag ? Math.max(getShadowWidth(), 1) : 0);
    }

    /** The rectangle, rounded when round corners are on. */
    @Override
    public Shape getShape() {
        if (rect == null) {
            return null;
        }
        double aw = roundCorners ? Math.min(arcWidth, rect.width) : 0.0;
        double ah = roundCorners ? Math.min(arcHeight, rect.height) : 0.0;
        return new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height, aw, ah);
    }
}
