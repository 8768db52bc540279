package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import unnamed.DiagramObject;

/**
 * A figure made of child figures, hit-tested as a whole.
 */
public class CompositeFigureView extends DiagramObject {

    /** The number of child figures. */
    public int O_() {
        return getChildren().size();
    }

    /** True when the rectangle meets the bounds of the children. */
    public boolean a(Rectangle2d r) {
        return intersects(r);
    }
}
