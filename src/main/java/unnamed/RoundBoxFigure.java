package unnamed;

/**
 * A rounded box of a custom icon, sized part by part.
 */
public class RoundBoxFigure extends BoxFigure {

    /** Same as setWidth. */
    public void c(double width) {
        setWidth(width);
    }

    /** Same as setHeight. */
    public void d(double height) {
        setHeight(height);
    }

    /** Sets the width of the corner arcs. */
    @Override
    public void b(double arcW) {
        arcWidth = arcW;
    }

    /** Sets the height of the corner arcs. */
    @Override
    public void a(double arcH) {
        arcHeight = arcH;
    }
}
