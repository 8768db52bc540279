package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checks names against those already used in a container.
 */
public class NameChecker {

    /**
     * True when no other structural feature or owned element of the target presentation's model
     * has the name (the element's own name when name is null). A target without a model, or an
     * element without a name, always allows it.
     */
    public static boolean canUseName(UModelElement element, String name, IRectPresentation target) {
        // A null name checks the element's current name.
        String wanted = (name != null) ? name : element.getNameString();
        UModelElement owner = (target == null) ? null : target.getModel();
        // Nothing to compare against, so any name is allowed.
        if (owner == null || wanted == null || wanted.length() == 0) {
            return true;
        }
        List members = new ArrayList();
        // A classifier that is also a namespace contributes both its features and its owned
        // elements.
        if (owner instanceof UClassifier) {
            members.addAll(((UClassifier) owner).getStructuralFeatures());
        }
        if (owner instanceof UNamespace) {
            members.addAll(((UNamespace) owner).getOwnedElements());
        }
        for (Iterator it = members.iterator(); it.hasNext();) {
            Object o = it.next();
            // The element itself is skipped by identity, so keeping its own name is allowed; names
            // compare case-sensitively.
            if (o != element && o instanceof UModelElement
                    && wanted.equals(((UModelElement) o).getNameString())) {
                return false;
            }
        }
        return true;
    }
}
