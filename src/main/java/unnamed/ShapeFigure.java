package unnamed;

/**
 * The body shape of a simple view element: a rectangle.
 */
public class ShapeFigure extends RectFigure {

    /**
     * An empty shape at (0, 0).
     */
    public ShapeFigure() {
    }

    /**
     * @param x left edge
     * @param y top edge
     * @param width width
     * @param height height
     */
    public ShapeFigure(double x, double y, double width, double height) {
        // Position and size go straight to the rectangle; this class adds nothing else.
        super(x, y, width, height);
    }
}
