package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Holds the Graphics2D that a render pass draws on, the scaling applied to it and the pass
 * options.
 */
public class GraphicsDelegate {

    /** Transform applied to shapes before drawing; null draws them unchanged. */
    protected AffineTransform scaleTransform;

    /** Factor applied to stroke widths; zero or less keeps them unchanged. */
    protected double scaleFactor;

    private final Graphics2D delegate;

    private boolean childrenOnly;

    private boolean forced;

    /**
     * @param g the graphics to draw on
     */
    public GraphicsDelegate(Graphics2D g) {
        delegate = g;
    }

    /** Returns the graphics drawn on. */
    public Graphics2D getDelegate() {
        return delegate;
    }

    /** Sets the scale applied to shapes and strokes; 1 or less than 0 means none. */
    public void setScale(double factor) {
        scaleFactor = factor;
        scaleTransform = factor > 0.0 && factor != 1.0 ? AffineTransform.getScaleInstance(factor, factor) : null;
    }

    /** True when the pass redraws only the children of views. */
    public boolean isChildrenOnly() {
        return childrenOnly;
    }

    /** Sets whether the pass redraws only the children of views. */
    public void setChildrenOnly(boolean flag) {
        childrenOnly = flag;
    }

    /** True when a children-only pass draws even without dirty areas. */
    public boolean isForced() {
        return forced;
    }

    /** Sets whether a children-only pass draws even without dirty areas. */
    public void setForced(boolean flag) {
        forced = flag;
    }
}
