package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Queries over classifiers: ancestors, templates and bound classifiers.
 */
public class ClassifierUtil {

    /**
     * Adds every ancestor of the element (supertypes, recursively, each once) to the list and
     * returns it.
     */
    public static List collectSupertypes(UGeneralizableElement e, ArrayList result) {
        for (Iterator it = e.getGeneralizations().iterator(); it.hasNext();) {
            Object sup = ((UGeneralization) it.next()).getSupertype();
            // The result list doubles as the visited set. It keeps diamond hierarchies from adding
            // an ancestor twice and stops endless recursion on cycles. A direct
            // self-generalization is skipped outright.
            if (sup != null && sup != e && !result.contains(sup)) {
                result.add(sup);
                // Depth-first: each parent's ancestors come before the next parent.
                if (sup instanceof UGeneralizableElement) {
                    collectSupertypes((UGeneralizableElement) sup, result);
                }
            }
        }
        return result;
    }

    /**
     * Adds every ancestor classifier of the classifier to the list and returns it.
     */
    public static List<UClassifier> collectAncestors(UClassifier c, ArrayList<UClassifier> result) {
        collectSupertypes(c, result);
        return result;
    }

    /** Returns true for a template: a classifier with template parameters. */
    public static boolean isTemplate(UClassifier c) {
        if (!(c instanceof UTemplateableElement)) {
            return false;
        }
        UTemplateSignature s = ((UTemplateableElement) c).getOwnedTemplateSignature();
        // A signature without parameters does not make a template.
        return s != null && !s.getOwnedParameters().isEmpty();
    }

    /** Returns true for a classifier bound to a template. */
    public static boolean hasTemplateBinding(UClassifier c) {
        return c instanceof UTemplateableElement
                && !((UTemplateableElement) c).getTemplateBinding().isEmpty();
    }

    /** Same as hasTemplateBinding. */
    public static boolean isTemplateBinding(UClassifier c) {
        return hasTemplateBinding(c);
    }

    /** Returns true for a bound classifier, which is shown by its template arguments. */
    public static boolean needsDisplayName(UClassifier c) {
        return hasTemplateBinding(c);
    }

    /**
     * Returns true for a classifier that needs no C++ #include: a primitive or a data type.
     */
    public static boolean isExcludedFromInclude(UClassifier c) {
        // Every data type counts, not only primitives.
        return c instanceof JUPrimitive || c instanceof UDataType;
    }
}
