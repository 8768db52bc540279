package unnamed;

/**
 * A rounded box of a custom icon, sized part by part.
 */
public class RoundBoxFigure extends BoxFigure {

    /** Sets the width of the corner arcs. */
    public void setArcWidth(double arcW) {
        arcWidth = arcW;
    }

    /** Sets the height of the corner arcs. */
    public void setArcHeight(double arcH) {
        arcHeight = arcH;
    }
}
