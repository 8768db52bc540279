package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * Checks on classifiers bound to templates.
 */
public class BoundClassifiers {

    /**
     * Returns true for a bound classifier without a name of its own, which is shown by its
     * template arguments.
     */
    public static boolean isAnonymous(UClassifier c) {
        // Null is tested before equals, so a missing name counts as empty instead of throwing.
        return ClassifierUtil.hasTemplateBinding(c)
                && (c.getNameString() == null || c.getNameString().equals(""));
    }
}
