package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Ellipse2D;

/**
 * A Ellipse shape in the diagram plane, in double precision.
 */
public class Ellipse2d extends Ellipse2D.Double {

    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles.
     */
    static final long serialVersionUID = 1L;
}
