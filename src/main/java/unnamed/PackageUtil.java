package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Packages of a project model: the package an element lies in, all packages, and all elements
 * by id.
 */
public class PackageUtil {

    /**
     * Returns the nearest package enclosing the element (through its namespaces), or null.
     */
    public static UPackage findOwnerPackage(UModel model, UElement element) {
        // Only model elements have a namespace chain, so anything else, null included, has no
        // owner package.
        if (!(element instanceof UModelElement)) {
            return null;
        }
        // The walk starts at the element's own namespace, so a package passed in yields its
        // enclosing package and never itself.
        for (UNamespace ns = ((UModelElement) element).getNamespace(); ns != null;
                ns = ns.getNamespace()) {
            if (ns instanceof UPackage) {
                return (UPackage) ns;
            }
        }
        return null;
    }

    /**
     * Returns the nearest package of the list that encloses the element, or null.
     */
    public static UPackage findOwnerPackage(List packages, UElement element) {
        if (!(element instanceof UModelElement)) {
            return null;
        }
        for (UNamespace ns = ((UModelElement) element).getNamespace(); ns != null;
                ns = ns.getNamespace()) {
            // Packages outside the list are passed over, so the result can be a more distant
            // ancestor than the nearest package.
            if (ns instanceof UPackage && packages.contains(ns)) {
                return (UPackage) ns;
            }
        }
        return null;
    }

    /**
     * Returns every package of the document's model, the model included.
     */
    public static List getAllPackages(ProjectDocument doc) {
        List result = new ArrayList();
        // No document or no model gives an empty list, never null.
        if (doc != null && doc.getModel() != null) {
            collect(doc.getModel(), result, null);
        }
        return result;
    }

    /**
     * Returns every element under the model (and the presentations of its diagrams) by id.
     */
    public static HashMap getIdElementMap(UModel model) {
        HashMap result = new HashMap();
        if (model != null) {
            collect(model, null, result);
        }
        return result;
    }

    /**
     * Depth-first walk in which a package is listed before its contents. Either packages or ids
     * may be null to skip that collection.
     */
    private static void collect(UModelElement e, List packages, HashMap ids) {
        if (packages != null && e instanceof UPackage) {
            packages.add(e);
        }
        if (ids != null) {
            // A later object with the same id replaces the earlier one in the map.
            ids.put(e.getId(), e);
            if (e instanceof UDiagram) {
                // Presentations are not owned elements, so they are added here from their diagram.
                for (Iterator it = ((UDiagram) e).getPresentations().iterator(); it.hasNext();) {
                    IUPresentation p = (IUPresentation) it.next();
                    ids.put(p.getId(), p);
                }
            }
        }
        if (e instanceof UNamespace) {
            for (Iterator it = ((UNamespace) e).getOwnedElements().iterator(); it.hasNext();) {
                Object o = it.next();
                // Owned objects that are not model elements are skipped together with everything
                // under them.
                if (o instanceof UModelElement) {
                    collect((UModelElement) o, packages, ids);
                }
            }
        }
    }
}
