package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A rectangle figure.
 */
public class RectFigure extends ShapeBase {

    /**
     * An empty rectangle at (0, 0).
     */
    public RectFigure() {
        setBounds(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * @param r the rectangle, copied
     */
    public RectFigure(Rectangle2d r) {
        setRect(r);
    }

    /**
     * @param x left edge
     * @param y top edge
     * @param width width
     * @param height height
     */
    public RectFigure(double x, double y, double width, double height) {
        setBounds(x, y, width, height);
    }

    /** The rectangle. */
    @Override
    public Shape getShape() {
        return rect == null ? null : new Rectangle2d(rect);
    }

    /** The object this figure is attached to, or null. */
    public DiagramObject getContainer() {
        return getParent();
    }

    /** Activates each child that carries every bit of flag. */
    public void activateChildren(int flag) {
        for (int i = 0; i < children.size(); i++) {
            DiagramObject child = (DiagramObject) children.get(i);
            if (child.hasFlag(flag)) {
                child.setActive(true);
            }
        }
    }
}
