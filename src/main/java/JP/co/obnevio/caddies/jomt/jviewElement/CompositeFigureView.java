package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import unnamed.DiagramObject;

/**
 * A figure made of child figures, hit-tested as a whole.
 */
public class CompositeFigureView extends DiagramObject {

    /** The number of child figures. */
    public int getChildCount() {
        // Counts direct children only.
        return getChildren().size();
    }
}
