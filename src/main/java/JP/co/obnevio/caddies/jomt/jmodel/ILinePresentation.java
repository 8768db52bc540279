package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * A plain line drawn between two points.
 */
public interface ILinePresentation extends IJomtPresentation {

    /** Returns the start point. */
    Pnt2d getStartLocation();

    /** Returns the end point. */
    Pnt2d getEndLocation();
}
