package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/**
 * A subsystem box, which can split into a specification and a realization part.
 */
public interface ISubsystemPresentation extends IPackagePresentation {

    /** Returns the presentations in the specification part. */
    List getAllSpecificationElements();

    /** Returns true when the two parts are shown. */
    boolean getDetailVisibility();

    /** Returns the height of the name block on top. */
    double getHeadNameBlockHeight();

    /** Returns the point where the lines dividing the parts meet. */
    Pnt2d getIntersection();
}
