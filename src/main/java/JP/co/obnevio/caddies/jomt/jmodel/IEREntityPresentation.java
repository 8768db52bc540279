package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * An entity box of an ER diagram, listing its attributes by the display level.
 */
public interface IEREntityPresentation extends IClassifierPresentation {

    /** Returns true when the NULL option of the attributes is shown. */
    boolean getNullOptionVisibility();

    /** Shows or hides the NULL option. */
    void setNullOptionVisibility(boolean visibility);

    /** Returns the attributes shown at the display level. */
    List getVisibleERAttributes();

    /** Returns true when every attribute is shown. */
    boolean isAttributeLevel();

    /** Returns true when only the entity name is shown. */
    boolean isEntityLevel();

    /** Returns true when the entity depends on another (drawn with round corners). */
    boolean isDependency();
}
