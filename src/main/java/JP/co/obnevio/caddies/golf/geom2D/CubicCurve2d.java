package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.CubicCurve2D;

/**
 * A CubicCurve shape in the diagram plane, in double precision.
 */
public class CubicCurve2d extends CubicCurve2D.Double {

    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles.
     */
    static final long serialVersionUID = 1L;
}
