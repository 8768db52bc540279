package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

/**
 * A simple state (also action and object flow states), which can list its tagged values.
 */
public interface ISimpleStatePresentation extends IStatePresentation {

    /** Returns the font of the name. */
    Font getNameFont();

    /** Returns the height of the name. */
    double getNameHeight();

    /** Returns the width of the name on one line. */
    double getNameWidth();

    /** Returns true when the tagged values are shown. */
    boolean isShowTaggedValues();

    /** Returns the tagged values as "{tag=value}" lines, or null without any. */
    String getTaggedValueName(boolean includeStereotype);

    /** Returns the height of the shown tagged values. */
    double getTaggedValuesHeight(boolean includeStereotype);

    /** Returns the width of the shown tagged values. */
    double getTaggedValuesWidth(boolean includeStereotype);
}
