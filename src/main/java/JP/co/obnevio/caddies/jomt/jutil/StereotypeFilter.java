package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Picks the stereotypes of an element that are shown on its presentation.
 */
public class StereotypeFilter {

    /**
     * The stereotypes of the element that have a name, in their order, each name once: a
     * stereotype without a name, or a second one of the same name, is not shown. The list is not
     * changed; a null list gives an empty one.
     */
    public static List filter(UModelElement element, List stereotypes) {
        // A new list on each call, so callers may change it.
        List result = new ArrayList();
        if (stereotypes == null) {
            return result;
        }
        Set names = new HashSet();
        for (Iterator it = stereotypes.iterator(); it.hasNext();) {
            Object o = it.next();
            // Nulls and objects that are not UStereotypes are skipped.
            if (!(o instanceof UStereotype)) {
                continue;
            }
            String name = ((UStereotype) o).getNameString();
            // names.add is false for a name already seen, so the first stereotype of a name is
            // kept; names compare case-sensitively.
            if (name != null && name.length() > 0 && names.add(name)) {
                result.add(o);
            }
        }
        return result;
    }
}
