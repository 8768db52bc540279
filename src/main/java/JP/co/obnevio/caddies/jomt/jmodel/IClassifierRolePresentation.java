package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A classifier role with a lifeline on a sequence diagram.
 */
public interface IClassifierRolePresentation extends IObjectPresentation {

    /** Puts the name on one line. */
    void adjustToOneLine();

    /** Returns the stereotypes of the base classes. */
    List getBaseStereotypes();

    /** Returns the length of the lifeline. */
    double getLifelineLength();

    /** Sets the length of the lifeline. */
    void setLifelineLength(double length);

    /** Returns the shortest lifeline. */
    double getLifelineMinLength();

    /** Returns the x of the lifeline. */
    double getLifelineLocX();

    /** Returns the y where the lifeline starts. */
    double getLifelineLocY();

    /** Returns the height of the text, all lines. */
    double getMultiLineStringHeight(String text);
}
