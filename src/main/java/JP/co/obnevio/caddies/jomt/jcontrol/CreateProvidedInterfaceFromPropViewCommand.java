package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

/**
 * Adds a provided interface from a row of the property view: a new interface of a default name
 * that the client (the row's client, or the element the property view shows) realizes.
 */
public class CreateProvidedInterfaceFromPropViewCommand extends CreateRequiredInterfaceFromPropViewCommand {

    /** Makes the client realize the new interface (a client that is no classifier uses it). */
    protected void link(EntityStore es, UModelElement client, UClassifier supplier) {
        // Only a classifier can realize the interface.
        if (client instanceof UClassifier) {
            new SimpleUsage(es).createRealization((UClassifier) client, supplier);
        } else {
            // Any other client falls back to the required-interface link.
            super.link(es, client, supplier);
        }
    }
}
