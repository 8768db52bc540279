package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * Something a figure can be linked to, so that it follows the target's bounds.
 */
public interface LinkTarget {

    /** The target's bounds in model coordinates, or null when it has none. */
    Rectangle2d getBounds();
}
