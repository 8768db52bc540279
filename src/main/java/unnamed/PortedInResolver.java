package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;

/**
 * Resolves an element owned by a port to that port.
 */
public class PortedInResolver extends SelectableTabbedPane {

    @Override
    protected UModelElement resolveElement(UModelElement modelElement) {
        // Null, and elements whose owner is not a port, are returned unchanged.
        if (modelElement != null && modelElement.getNamespace() instanceof UPort) {
            return modelElement.getNamespace();
        }
        return modelElement;
    }
}
