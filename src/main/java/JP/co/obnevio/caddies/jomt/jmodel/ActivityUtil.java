package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.Font;
import java.util.Iterator;

/**
 * Checks on model elements by their stereotypes: icon notations of classifiers, kinds of
 * action states, and kinds of usages (a usage with the "use" stereotype is a usage, any other
 * a realization).
 */
public class ActivityUtil {

    /** Icon sizes: stereotype, width, height (the height without the name). */
    private static final Object[][] ICONS = {
        {"interface", Double.valueOf(20), Double.valueOf(20)},
        {"actor", Double.valueOf(40), Double.valueOf(55)},
        {"control", Double.valueOf(40), Double.valueOf(40)},
        {"boundary", Double.valueOf(60), Double.valueOf(40)},
        {"entity", Double.valueOf(40), Double.valueOf(40)},
    };

    /** Returns true when the element has a stereotype of the name. */
    public static boolean hasStereotype(UModelElement e, String name) {
        // A null element has no stereotypes; the name must not be null once the element has
        // stereotypes.
        if (e == null) {
            return false;
        }
        for (Iterator it = e.getStereotypes().iterator(); it.hasNext();) {
            // Exact, case-sensitive match on the stereotype name.
            if (name.equals(((UStereotype) it.next()).getNameString())) {
                return true;
            }
        }
        return false;
    }

    private static Object[] icon(UModelElement e) {
        // The first row that matches wins, so an element that is both interface and actor gets the
        // 20 by 20 interface icon.
        for (int i = 0; i < ICONS.length; i++) {
            if (hasStereotype(e, (String) ICONS[i][0])) {
                return ICONS[i];
            }
        }
        return null;
    }

    /** Returns true for a stereotype drawn as an icon (interface, actor, control, ...). */
    public static boolean isIconStereotype(String stereotype) {
        for (int i = 0; i < ICONS.length; i++) {
            // Exact match, so a null or differently cased name gives false.
            if (ICONS[i][0].equals(stereotype)) {
                return true;
            }
        }
        return false;
    }

    /** Returns true when the element can be drawn as the icon of its stereotype. */
    public static boolean isIconTarget(UModelElement e) {
        return icon(e) != null;
    }

    /** Returns the width of the icon of the element, or 0. */
    public static double getIconPreferredWidth(UModelElement e) {
        Object[] i = icon(e);
        // Column 1 holds the width and column 2 the height, both as Double.
        return i == null ? 0 : ((Double) i[1]).doubleValue();
    }

    /** Returns the height of the icon of the element, or 0. */
    public static double getIconPreferredHeight(UModelElement e) {
        Object[] i = icon(e);
        return i == null ? 0 : ((Double) i[2]).doubleValue();
    }

    /** Returns the height of the icon of the classifier, or 0. */
    public static double getIconHeight(UClassifier c) {
        return getIconPreferredHeight(c);
    }

    /** Returns true when the icon's centre is not the centre of its box (the boundary icon). */
    public static boolean hasOffsetCenter(UModelElement e) {
        return hasStereotype(e, "boundary");
    }

    /** Returns true when the base class of the role has an icon. */
    public static boolean hasIcon(UClassifierRole role) {
        // A null role has no icon.
        return role != null && isIconTarget(role.getBase());
    }

    /** Returns true when the role is drawn as the icon of its base class on a lifeline. */
    public static boolean isSequenceRole(UClassifierRole role) {
        return hasIcon(role);
    }

    /** Returns the classifier typing the object flow state, or null. */
    private static UClassifier typeOf(UObjectFlowState state) {
        UClassifier type = state == null ? null : state.getType();
        // A classifier-in-state is unwrapped one level to its classifier.
        if (type instanceof UClassifierInState) {
            type = ((UClassifierInState) type).getType();
        }
        return type;
    }

    /** Returns true when the type of the object flow state has an icon. */
    public static boolean canBeIconNotation(UObjectFlowState state) {
        return isIconTarget(typeOf(state));
    }

    /** Returns true for an interface, or a classifier with the interface stereotype. */
    public static boolean isInterface(UModelElement e) {
        return e instanceof UInterface || hasStereotype(e, "interface");
    }

    /** Returns true for a classifier usable as a type. */
    public static boolean isTypeClassifier(UModelElement e) {
        // Associations, use cases and classifier roles are classifiers too, but are not used as
        // types.
        return e instanceof UClassifier && !(e instanceof UAssociation)
                && !(e instanceof UUseCase) && !(e instanceof UClassifierRole);
    }

    /** Returns the height of the stereotypes of the classifier, one line each. */
    public static double getStereotypesHeight(UClassifier c, Font font) {
        // No stereotypes means height 0; otherwise one line of the height of "m" per stereotype,
        // so 2 stereotypes at 12 give 24.
        if (c == null || c.getStereotypes().isEmpty()) {
            return 0;
        }
        return TextMetrics.getStringHeight(font, "m") * c.getStereotypes().size();
    }

    /** Returns the width of the widest stereotype of the classifier in guillemets. */
    public static double getStereotypesWidth(UClassifier c, Font font) {
        double w = 0;
        if (c != null) {
            for (Iterator it = c.getStereotypes().iterator(); it.hasNext();) {
                // The width includes the "<<" and ">>" around the name; a null classifier gives 0.
                String s = "<<" + ((UStereotype) it.next()).getNameString() + ">>";
                w = Math.max(w, TextMetrics.getStringWidth(font, s));
            }
        }
        return w;
    }

    /** Returns true for an action state that is a flow final node. */
    public static boolean isFlowFinalNode(UState s) {
        return s instanceof UActionState && hasStereotype(s, "flow final");
    }

    /** Returns true for an action state that is a connector. */
    public static boolean isInternalConnector(UState s) {
        return s instanceof UActionState && hasStereotype(s, "connector");
    }

    /** Returns true for a help action state. */
    public static boolean isHelpAction(UModelElement e) {
        return e instanceof UActionState && hasStereotype(e, "help");
    }

    /** Returns true for a signal sending or receipt action state. */
    public static boolean isSignalAction(UModelElement e) {
        return e instanceof UActionState
                && (hasStereotype(e, "signal sending") || hasStereotype(e, "signal receipt"));
    }

    /** Returns true for a usage with the "use" stereotype. */
    public static boolean isUsage(UModelElement e) {
        return e instanceof UUsage && hasStereotype(e, "use");
    }

    /** Returns true for a usage that is a realization (no "use" stereotype). */
    public static boolean isRealization(UModelElement e) {
        // A usage with no stereotype, or with any other than "use", counts as a realization.
        return e instanceof UUsage && !hasStereotype(e, "use");
    }

    /** Same as isRealization. */
    public static boolean isRealizationUsage(UUsage u) {
        return isRealization(u);
    }

    /** Same as isUsage. */
    public static boolean isDependencyUsage(UUsage u) {
        return isUsage(u);
    }

    /** Returns true for a usage of an interface (a required interface). */
    public static boolean isInterfaceUsage(UDependency d) {
        // Only usages with the "use" stereotype count, and at least one supplier must be an
        // interface.
        if (!isUsage(d)) {
            return false;
        }
        for (Iterator it = d.getSupplier().iterator(); it.hasNext();) {
            if (isInterface((UModelElement) it.next())) {
                return true;
            }
        }
        return false;
    }

    /** Returns true for a template binding dependency ("bind" stereotype). */
    public static boolean isBindingDependency(UModelElement e) {
        return e instanceof UDependency && hasStereotype(e, "bind");
    }
}
