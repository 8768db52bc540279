package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the elements owned by a namespace, directly or through nested namespaces.
 */
public class ClassifierCollector {

    /**
     * Adds every element owned by a namespace and by its nested namespaces to a list.
     *
     * @param ns the namespace
     * @param list the list to add to
     * @return list
     */
    public static List collectRecursively(UNamespace ns, List list) {
        // Depth-first and pre-order: a nested namespace comes right before its own elements.
        // Ownership must form a tree, or the recursion never ends.
        for (Iterator it = ns.getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            list.add(o);
            if (o instanceof UNamespace) {
                collectRecursively((UNamespace) o, list);
            }
        }
        return list;
    }

    /**
     * Returns the elements owned directly by a namespace.
     *
     * @param ns the namespace
     * @return elements (a copy)
     */
    public static List collectFlat(UNamespace ns) {
        // A copy, so adding to or removing from it leaves the namespace unchanged.
        return new ArrayList(ns.getOwnedElements());
    }
}
