package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Holds the Graphics2D that a render pass draws on and the scaling applied to it.
 */
public class GraphicsDelegate {

    /** Transform applied to shapes before drawing; null draws them unchanged. */
    protected AffineTransform scaleTransform;

    /** Factor applied to stroke widths; zero or less keeps them unchanged. */
    protected double scaleFactor;

    private final Graphics2D delegate;

    /**
     * @param g the graphics to draw on
     */
    public GraphicsDelegate(Graphics2D g) {
        // The graphics is stored without copying, so a transform or clip set through getDelegate
        // stays on the caller's graphics.
        delegate = g;
    }

    /** Returns the graphics drawn on. */
    public Graphics2D getDelegate() {
        return delegate;
    }

    /**
     * True when the pass redraws only the children of views: no pass of this version does (a
     * full pass draws every object).
     */
    public boolean isChildrenOnly() {
        return false;
    }

    /** True when a children-only pass draws even without dirty areas; see isChildrenOnly. */
    public boolean isForced() {
        return false;
    }
}
