package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Queries over groups of presentations: bounds, collecting sub presentations, and checks on
 * the elements shown.
 */
public class PresentationUtil {

    /** Returns the bounds of the presentations of the list. */
    public static Rectangle2D getBounds(List presentations) {
        return getBounds(presentations, false);
    }

    /** Returns the bounds of the presentations of the list, with labels when asked. */
    public static Rectangle2D getBounds(List presentations, boolean includeLabels) {
        // The list must hold only UPresentation objects, or toArray throws ArrayStoreException.
        return PresentationBounds.getBounds(
                (UPresentation[]) presentations.toArray(new UPresentation[presentations.size()]),
                includeLabels);
    }

    /** Returns the bounds of the presentations, with labels when asked. */
    public static Rectangle2D getBounds(IUPresentation[] presentations, boolean includeLabels) {
        return PresentationBounds.getBounds(presentations, includeLabels);
    }

    /** Returns the bounds of the presentations with their labels and corner icons. */
    public static Rectangle2D getBoundsWithIcons(IUPresentation[] presentations) {
        UPresentation[] array = new UPresentation[presentations.length];
        // getBoundsWithIcons takes UPresentation[]; arraycopy throws ArrayStoreException if any
        // entry is not one.
        System.arraycopy(presentations, 0, array, 0, presentations.length);
        return PresentationBounds.getBoundsWithIcons(array);
    }

    /**
     * Returns the presentations with the labels of lines and the presentations enclosed by
     * boxes, recursively, each once, in order.
     */
    public static List collect(IUPresentation[] presentations) {
        List result = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            collect(presentations[i], result);
        }
        return result;
    }

    private static void collect(Object p, List result) {
        // The contains check stops cycles and repeats. It goes by equals and scans the list, so
        // collecting n presentations costs about n² comparisons.
        if (p == null || result.contains(p)) {
            return;
        }
        // A presentation is added before its labels and enclosed ones, so the result is in
        // pre-order and follows the order of the input.
        result.add(p);
        if (p instanceof IPathPresentation) {
            collect(((IPathPresentation) p).getNamePresentation(), result);
            for (Iterator it = ((IPathPresentation) p).getStereotypePresentations().iterator();
                    it.hasNext();) {
                collect(it.next(), result);
            }
        }
        if (p instanceof IClassifierPresentation) {
            for (Iterator it = ((IClassifierPresentation) p).getAllSubElements().iterator();
                    it.hasNext();) {
                collect(it.next(), result);
            }
        }
    }

    /**
     * Returns the presentations of the list as an array, leaving out hidden ones unless asked
     * to keep them.
     */
    public static IUPresentation[] toArray(List presentations, boolean includeHidden) {
        List result = new ArrayList();
        for (Iterator it = presentations.iterator(); it.hasNext();) {
            Object p = it.next();
            // Only IJomtPresentation objects can be hidden; others are always kept.
            if (includeHidden || !(p instanceof IJomtPresentation)
                    || ((IJomtPresentation) p).getVisibility()) {
                result.add(p);
            }
        }
        return (IUPresentation[]) result.toArray(new IUPresentation[result.size()]);
    }

    /**
     * Returns true for no class, or a class without attributes and operations.
     */
    public static boolean isEmptyClass(UClassifier c) {
        // Null counts as empty.
        return c == null
                || (c.getStructuralFeatures().isEmpty() && c.getBehavioralFeatures().isEmpty());
    }

    /**
     * Returns true when the role can keep notation 1 (drawn as the icon of its base class).
     */
    public static boolean canShowUml2Notation(UClassifierRole role) {
        return NotationChecks.isIconCapable(role);
    }
}
