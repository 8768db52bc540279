package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks used when template parameters are bound.
 */
public class TemplateChecks {

    /** Returns true for a template classifier. */
    public static boolean isTemplateClassifier(UClassifier c) {
        // Delegates to ClassifierUtil; the answer depends wholly on that method.
        return ClassifierUtil.isTemplate(c);
    }

    /** Returns true for a classifier bound to a template. */
    public static boolean isBoundedClassifier(UClassifier c) {
        return ClassifierUtil.hasTemplateBinding(c);
    }

    /** Returns true for an interface. */
    public static boolean isInterface(UClassifier c) {
        return ActivityUtil.isInterface(c);
    }

    /** Returns the ancestors of the classifier. */
    public static List getAncestors(UClassifier c) {
        // A new empty list is passed in to collect the ancestors, so each call builds a fresh
        // result.
        return ClassifierUtil.collectAncestors(c, new ArrayList());
    }
}
