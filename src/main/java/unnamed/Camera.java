package unnamed;

import java.io.Serializable;

/**
 * The view onto a diagram: the diagram point at the view's top left corner (getLeft(), getTop())
 * and the zoom (getZoom()), and the mapping between view pixels and diagram coordinates.
 */
public class Camera implements Serializable {

    /**
     * Fixed so that serialized cameras stay readable as long as the fields keep their meaning.
     */
    private static final long serialVersionUID = 1L;

    private double left;
    private double top;
    private double zoom;

    /** Makes a view of the diagram origin at zoom 1. */
    public Camera() {
        this(0, 0, 1);
    }

    /** Makes a view with the given top left diagram point and zoom. */
    public Camera(double left, double top, double zoom) {
        set(left, top, zoom);
    }

    /** Sets the top left diagram point and the zoom. */
    public void set(double left, double top, double zoom) {
        // Nothing here checks the zoom; the view-to-diagram methods divide by it.
        this.left = left;
        this.top = top;
        this.zoom = zoom;
    }

    /** Returns the diagram x at the view's left edge. */
    public double getLeft() {
        return left;
    }

    /** Returns the diagram y at the view's top edge. */
    public double getTop() {
        return top;
    }

    /** Returns the zoom. */
    public double getZoom() {
        return zoom;
    }

    /** Returns the zoom (the scale of the model on the screen). */
    public double getScale() {
        return zoom;
    }

    /** Returns the diagram x of a view x. */
    public double toWorldX(int x) {
        // Inverse of toViewX: with left 100 and zoom 2, view x 50 maps to diagram x 125, and
        // toViewX(125) gives back 50.
        return left + x / zoom;
    }

    /** Returns the diagram y of a view y. */
    public double toWorldY(int y) {
        return top + y / zoom;
    }

    /** Returns the diagram x of a view x. */
    public double toModelX(int x) {
        return toWorldX(x);
    }

    /** Returns the diagram y of a view y. */
    public double toModelY(int y) {
        return toWorldY(y);
    }

    /** Returns the view x of a diagram x. */
    public double toViewX(double x) {
        // Zoom 2 doubles distances on screen: diagram x 110 with left 100 lands at view x 20.
        return (x - left) * zoom;
    }

    /** Returns the view y of a diagram y. */
    public double toViewY(double y) {
        return (y - top) * zoom;
    }
}
