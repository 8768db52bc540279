package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * A port square on the outline of a class or part box.
 */
public interface IPortPresentation extends ILabelPresentation {

    /** Keeps the port on the outline when its owner moves from the old to the new bounds. */
    void adjustLocation(Rectangle2d oldBounds, Rectangle2d newBounds);

    /** Returns true when the multiplicity is shown. */
    boolean getMultiplicityVisibility();

    /** Shows or hides the multiplicity. */
    void setMultiplicityVisibility(boolean visibility);

    /** Returns true when the name is shown. */
    boolean getNameVisibility();

    /** Shows or hides the name. */
    void setNameVisibility(boolean visibility);
}
