package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

/**
 * A box (BoxFigure) whose corners can be squared.
 */
public class RoundRectFigure extends BoxFigure {

    private boolean roundCorners = true;

    /** Same as the six-argument setBounds. */
    public void setRoundRect(double x, double y, double width, double height, double arcW, double arcH) {
        setBounds(x, y, width, height, arcW, arcH);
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
        if (roundCorners || rect == null) {
            return super.getShape();
        }
        return new Rectangle2d(rect);
    }
}
