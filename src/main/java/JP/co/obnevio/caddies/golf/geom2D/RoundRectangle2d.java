package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.RoundRectangle2D;

/**
 * A RoundRectangle shape in the diagram plane, in double precision.
 */
public class RoundRectangle2d extends RoundRectangle2D.Double {

    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles.
     */
    static final long serialVersionUID = 1L;
}
