package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleInterface;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

import unnamed.BaseCommand;

/**
 * Adds a required interface from a row of the property view: a new interface of a default name,
 * next to the client, and a usage from the client (the row usage's client, or the element the
 * property view shows) to it.
 */
public class CreateRequiredInterfaceFromPropViewCommand extends BaseCommand {

    private UUsage target;

    /** Sets the row's usage. */
    public void setTarget(UUsage target) {
        this.target = target;
    }

    /** Returns the element that gets the interface. */
    protected UModelElement getClient() {
        // The first client of the row's usage wins; a row usage with no client, or no row at all,
        // falls back to the element the property view shows.
        if (target != null && !target.getClient().isEmpty()) {
            return (UModelElement) target.getClient().get(0);
        }
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
    }

    /** Links the client to the new interface. */
    protected void link(EntityStore es, UModelElement client, UClassifier supplier) {
        new SimpleUsage(es).createUsage(client, supplier);
    }

    /** Makes the interface and links it. */
    public void executeTransactionProcessing() {
        UModelElement client = getClient();
        EntityStore es = getEntityStore();
        if (client == null || es == null) {
            return;
        }
        UNamespace ns = client.getNamespace();
        // Walk up to the nearest enclosing package, so the interface sits beside the client's
        // package and not inside a class. ns ends null when no package encloses the client.
        while (ns != null && !(ns instanceof UPackage)) {
            ns = ns.getNamespace();
        }
        UClassifier supplier = new SimpleInterface(es).createInterface(ns,
            ModelElementFactory.freeName(ns, ModelElementFactory.label("uml.interface.label", "Interface")));
        // The usage is made before the checks below, so both ends are checked with it in place.
        link(es, client, supplier);
        // Both ends are checked, since the usage touches each of them.
        supplier.ensureWellFormed();
        client.ensureWellFormed();
    }
}
