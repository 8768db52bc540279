package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateableElement;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks on classifiers used as template arguments.
 */
public class ClassifierHelper {

    /** Returns the classifier and its ancestors. */
    public static List getRelatedClassifiers(UClassifier c) {
        List result = new ArrayList();
        // Added first so it leads the list; collectSupertypes then never adds it again, even
        // through a cycle.
        result.add(c);
        ClassifierUtil.collectSupertypes(c, (ArrayList) result);
        return result;
    }

    /** Returns true when the classifier can have template parameters. */
    public static boolean isTemplateable(UClassifier c) {
        // Primitives are left out even when their type is templateable.
        return c instanceof UTemplateableElement && !(c instanceof JUPrimitive);
    }
}
