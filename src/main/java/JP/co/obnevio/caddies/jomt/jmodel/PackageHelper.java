/*
 * Static lookups over the package tree: finding a package's enclosing package, and finding the ER
 * diagram held in an ER package.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;

public class PackageHelper {
	public static UPackage getParentPackage(UPackage pkg) {
		UPackage res = null;
		UElementOwnership own = pkg.getNamespaceOwnership();
		// Returns null when the package has no owning namespace or when that namespace is not a
		// package.
		if (own != null && own.getNamespace() instanceof UPackage) {
			res = (UPackage) own.getNamespace();
		}
		return res;
	}

	public static UERDiagram getErDiagram(UPackage pkg) {
		if (!DfdChecks.isErPackage(pkg)) {
			return null;
		}
		Iterator items = pkg.getAllOwnedElements().iterator();
		// Returns the first UERDiagram in iteration order; null if the package is not an ER
		// package or holds no such diagram.
		while (items.hasNext()) {
			Object item = items.next();
			if (item instanceof UERDiagram) {
				return (UERDiagram) item;
			}
		}
		return null;
	}
}
