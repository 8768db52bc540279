package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Icon notation checks of object boxes, under the names ObjectPresentation uses; the checks
 * themselves are those of ActivityUtil.
 */
public class NotationChecks {

    /** Returns true when the base class of the role has an icon. */
    public static boolean isIconCapable(UClassifierRole role) {
        return ActivityUtil.hasIcon(role);
    }

    /** Returns the icon width of the element, or 0. */
    public static double getDefaultIconWidth(UModelElement e) {
        return ActivityUtil.getIconPreferredWidth(e);
    }

    /** Returns the icon height of the element, or 0. */
    public static double getDefaultIconHeight(UModelElement e) {
        return ActivityUtil.getIconPreferredHeight(e);
    }

    /** Returns the width of the widest stereotype of the class. */
    public static double getStereotypeWidth(UClassifier c, Font font) {
        return ActivityUtil.getStereotypesWidth(c, font);
    }

    /** Returns the height of the stereotypes of the class. */
    public static double getStereotypeHeight(UClassifier c, Font font) {
        return ActivityUtil.getStereotypesHeight(c, font);
    }

    /** Returns the stereotypes of the class (empty for none). */
    public static List getStereotypeList(UClassifier c) {
        List result = new ArrayList();
        // A null class gives an empty list rather than null.
        if (c != null) {
            // The result is a new list, so callers may change it without changing the class's
            // stereotypes.
            for (Iterator it = c.getStereotypes().iterator(); it.hasNext();) {
                // Any entry that is not a UStereotype makes the cast throw a ClassCastException.
                result.add((UStereotype) it.next());
            }
        }
        return result;
    }
}
