package unnamed;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the decorated object moved by a fixed offset, as a drop shadow does.
 */
public class ShadowDecorator extends RenderListener {

    private final double dx;

    private final double dy;

    private final List saved = new ArrayList(1);

    /**
     * @param dx horizontal offset in model units
     * @param dy vertical offset in model units
     */
    public ShadowDecorator(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** Saves the current transform. */
    @Override
    public void save(RenderState state) {
        saved.add(state.getTransform2());
    }

    /** Moves the drawing by the offset. */
    @Override
    public void apply(RenderState state) {
        state.translate2(dx, dy);
    }

    /** Puts back the transform saved last. */
    @Override
    public void restore(RenderState state) {
        if (!saved.isEmpty()) {
            state.setTransform2((AffineTransform) saved.remove(saved.size() - 1));
        }
    }
}
