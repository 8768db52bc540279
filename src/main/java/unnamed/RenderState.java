package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * The drawing surface of a render pass: the graphics that figures draw on, in model
 * coordinates, and the pass options.
 */
public interface RenderState {

    /** The graphics that figures draw on. */
    Graphics2D getGraphics2D();

    /** A copy of the current model-to-device transform. */
    AffineTransform getTransform2();

    /** Replaces the model-to-device transform. */
    void setTransform2(AffineTransform transform);

    /** Moves the drawing origin. */
    void translate2(double x, double y);

    /** True when a pass redraws only the children of views. */
    boolean isChildrenOnly();

    /** True when a children-only pass must draw even without dirty areas. */
    boolean isForced();
}
