package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;

/**
 * Resolves a port to the classifier that owns it.
 */
public class PortResolver extends SelectableTabbedPane {

    @Override
    protected UModelElement resolveElement(UModelElement modelElement) {
        // A port with no owner resolves to itself, and every other element is passed through
        // unchanged.
        if (modelElement instanceof UPort && modelElement.getNamespace() != null) {
            return modelElement.getNamespace();
        }
        return modelElement;
    }
}
