package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.PolylineFigure;

/**
 * The line of a link view. It carries hit mask 64, the mask of edges, and its parent is the link
 * view whose holder it shows.
 */
public class EdgeViewElement extends PolylineFigure {

    /** The hit mask of edges. */
    public static final int EDGE_MASK = 64;

    /**
     * A line without points.
     */
    public EdgeViewElement() {
        // An edge is also the figure of a model element (mask 1), as CreateMessageCLMode finds a
        // link by.
        setHitMask(EDGE_MASK | 1);
    }
}
