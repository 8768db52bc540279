package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Checks of the notations a classifier box can take.
 */
public class NotationUtil {

    /** Returns true when the element can be drawn as the icon of its stereotype. */
    public static boolean isIconNotationAvailable(UModelElement e) {
        return ActivityUtil.isIconTarget(e);
    }

    /** Returns true when the name is drawn over the stereotype (icon notations). */
    public static boolean isNameInFront(UModelElement e) {
        return ActivityUtil.isIconTarget(e);
    }
}
