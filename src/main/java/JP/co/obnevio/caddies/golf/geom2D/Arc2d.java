package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Arc2D;

/**
 * A Arc shape in the diagram plane, in double precision.
 */
public class Arc2d extends Arc2D.Double {

    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles.
     */
    static final long serialVersionUID = 1L;
}
