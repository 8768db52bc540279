package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * A message arrow beside a link of a collaboration diagram.
 */
public interface IMessageCLPresentation extends ILabelPresentation {

    /** Returns the arrow points for a start point and a new end x. */
    Pnt2d[] getNewPoints(Pnt2d start, double x);

    /** Sets the link the message runs along. */
    void setLinkPresentation(ILinkPresentation link);

    /** Sets where along the link the message sits (0 to 1). */
    void setPointRatio(double ratio);
}
