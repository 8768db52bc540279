package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A small round point where lines meet.
 */
public class JunctionPointPresentation extends RectPresentation
        implements IJunctionPointPresentation {

    /**
     * Fixed so that stored junction points still deserialize.
     */
    static final long serialVersionUID = 3372890124601151120L;

    /** Side of the point. */
    public static final double SIZE = 8.0;

    /** Returns the side of the point. */
    public double getInitialWidth() {
        // Initial and minimum sizes are all SIZE, so the point starts and stays at least an 8 by 8
        // square.
        return SIZE;
    }

    /** Returns the side of the point. */
    public double getInitialHeight() {
        return SIZE;
    }

    /** Returns the side of the point. */
    public double getMinWidth() {
        return SIZE;
    }

    /** Returns the side of the point. */
    public double getMinHeight() {
        return SIZE;
    }
}
