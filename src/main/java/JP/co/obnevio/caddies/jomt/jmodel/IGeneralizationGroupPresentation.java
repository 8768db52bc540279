package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/**
 * Generalization arrows that share one head at a bundle point.
 */
public interface IGeneralizationGroupPresentation extends IJomtPresentation {

    /** Returns the generalization arrows of the group. */
    List getElements();

    /** Returns the presentations sharing the head. */
    List getSharedPresentations();

    /** Sets the point where the arrows meet. */
    void setBundledPoint(Pnt2d point);

    /** Sets where the shared head ends on the parent. */
    void setSourceEnd(double x, double y);
}
