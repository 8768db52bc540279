package JP.co.obnevio.caddies.jomt.extension.atelier;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * Kinds of classes of the business process extension that code generation leaves out.
 */
public class AtelierClassChecks {

    /** Returns true for a class that only carries parameters. */
    public static boolean isParameterObjectClass(UClassifier c) {
        // Both checks read only the element's own tag, so a class may carry both roles at once.
        return AtelierUtil.hasRole(c, "parameter_object");
    }

    /** Returns true for a class that only supports tests. */
    public static boolean isTestSupportClass(UClassifier c) {
        return AtelierUtil.hasRole(c, "test_support");
    }
}
