/*
 * Implements the ModifyNavigableCommand hook by setting the navigable type "navigable" on an
 * association end or a link end. Each end is wrapped in its simple UML helper bound to the given
 * store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd;

public class SetNavigableTypeCommand extends ModifyNavigableCommand {
    @Override
    protected void setNavigable(EntityStore source, Object model) {
        // Models that are neither association ends nor link ends are ignored without an error.
        if (model instanceof UAssociationEnd) {
            SimpleAssociationEnd ae = new SimpleAssociationEnd(source,
                    (UAssociationEnd) model);
            ae.setNavigableType("navigable");
        } else if (model instanceof ULinkEnd) {
            SimpleLinkEnd le = new SimpleLinkEnd(source,
                    (ULinkEnd) model);
            le.setNavigableType("navigable");
        }
    }
}
