/*
 * Splits an interface presentation out of the combined ball notation inside the command's
 * transaction. First it collects the model elements behind the presentation's partners. It then
 * gathers every dependency on the interface's model element, whether as client or as supplier.
 * Each hidden dependency that touches one of those partner elements is removed. Last, the
 * presentation is set to notation type 0.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Separates an interface drawn combined with its partners (the ball notation): the hidden
 * dependencies that join it to the partners' elements are deleted and the interface takes the
 * standard notation.
 */
public class UnCombinedInterfaceCommand extends unnamed.BaseCommand {

    private IClassifierPresentation presentation;

    /** Sets the interface presentation. */
    public void setClassifierPresentation(IClassifierPresentation presentation) {
        this.presentation = presentation;
    }

    /** Deletes the hidden dependencies to the partners. */
    public void executeTransactionProcessing() {
        // Without a presentation or its model element there is nothing to separate, and nothing is
        // changed.
        if (presentation == null || presentation.getModel() == null) {
            return;
        }
        EntityStore es = getEntityStore();
        UModelElement model = presentation.getModel();
        List partners = new ArrayList();
        for (Iterator it = presentation.getPartner().iterator(); it.hasNext();) {
            partners.add(((IUPresentation) it.next()).getModel());
        }
        // Copies both sides into a new list, so removing dependencies does not disturb the loop. A
        // dependency listed on both sides may be visited twice.
        List dependencies = new ArrayList(model.getClientDependencys());
        dependencies.addAll(model.getSupplierDependencys());
        for (Iterator it = dependencies.iterator(); it.hasNext();) {
            UDependency dep = (UDependency) it.next();
            if (dep.isHideDependency() && joinsPartner(dep, partners)) {
                new SimpleModelElement(es, dep).remove();
            }
        }
        // Marks the presentation modified before changing its notation, so the change is recorded
        // in the store's transaction.
        EntityStore.markModified(presentation);
        presentation.setNotationType(0);
    }

    /**
     * Returns true as soon as any partner element is a client or supplier of the dependency. With
     * no partners it returns false, so nothing is removed.
     */
    private static boolean joinsPartner(UDependency dep, List partners) {
        for (Iterator it = partners.iterator(); it.hasNext();) {
            Object partner = it.next();
            if (dep.getClient().contains(partner) || dep.getSupplier().contains(partner)) {
                return true;
            }
        }
        return false;
    }
}
