package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/**
 * A presentation drawn as a polyline, with a name label and stereotype labels.
 */
public interface IPathPresentation extends IJomtPresentation {

    /** Returns the bend points between the two ends (a copy). */
    Pnt2d[] getPoints();

    /** Sets the bend points between the two ends. */
    void setPoints(Pnt2d[] points);

    /** Returns the end points and the bend points in order. */
    Pnt2d[] getAllPoints();

    /** Returns all points with the ends moved to the outlines of the end shapes, or null. */
    Pnt2d[] getOuterPoints();

    /** Recomputes the points and the places of the labels. */
    void updatePoints();

    /** Marks the points changed. */
    void updateAllPoints();

    /** Returns the name label. */
    ILabelPresentation getNamePresentation();

    /** Returns the stereotype labels. */
    List getStereotypePresentations();

    /** Returns true when the line is drawn as a curve. */
    boolean isCurve();
}
