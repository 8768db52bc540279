package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependencyImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;

/**
 * Wrapper of a dependency from a client to a supplier.
 */
public class SimpleDependency extends SimpleModelElement {

    /** The wrapped dependency. */
    private UDependency dependency;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleDependency() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleDependency(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a dependency.
     *
     * @param entityStore the store
     * @param dependency the dependency
     */
    public SimpleDependency(EntityStore entityStore, UDependency dependency) {
        super(entityStore);
        setElement(dependency);
    }

    @Override
    protected void setElement(UElement element) {
        // The field changes only for a dependency or null. Any other element type still reaches
        // super.setElement but leaves the old dependency field in place.
        if (element instanceof UDependency || element == null) {
            dependency = (UDependency) element;
        }
        super.setElement(element);
    }

    /**
     * Registers a new dependency between a client and a supplier, in the client's package.
     *
     * @param created the new dependency
     * @param client the client
     * @param supplier the supplier
     * @return created
     */
    protected UDependency createDependency(UDependency created, UModelElement client,
            UModelElement supplier) {
        register(created);
        setElement(created);
        // The dependency is owned by the client's package, not the supplier's.
        setNamespace(getParentPackage(client), created);
        EntityStore.lock(client);
        EntityStore.lock(supplier);
        created.addClient(client);
        created.addSupplier(supplier);
        notifyObserverModels();
        return created;
    }

    /**
     * Creates a dependency from a client to a supplier.
     *
     * @param client the client
     * @param supplier the supplier
     * @return the new dependency
     */
    public UDependency createDependency(UModelElement client, UModelElement supplier) {
        return createDependency(new UDependencyImp(), client, supplier);
    }

    /**
     * Sets whether the dependency is hidden in diagrams.
     *
     * @param hidden true to hide
     */
    public void setIsHiddenDependency(boolean hidden) {
        // dependency must already be set, by a constructor or createDependency, before this is
        // called.
        EntityStore.lock(dependency);
        dependency.setHideDependency(hidden);
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // Besides the wrapped element, every client and every supplier is notified, so both ends
        // see the change.
        if (dependency != null) {
            for (Iterator it = dependency.getClient().iterator(); it.hasNext();) {
                notify(it.next());
            }
            for (Iterator it = dependency.getSupplier().iterator(); it.hasNext();) {
                notify(it.next());
            }
        }
    }

    /**
     * Removes the dependency from its clients and suppliers, then from the store.
     */
    @Override
    public void remove() {
        UDependency d = dependency;
        // Observers are notified before the links are cut, while the client and supplier lists
        // still name the elements to tell. After the loops below those lists are empty.
        notifyObserverModels();
        // Copied to arrays first, since removeClient and removeSupplier may change the lists being
        // walked.
        Object[] clients = d.getClient().toArray();
        for (int i = 0; i < clients.length; i++) {
            EntityStore.lock(clients[i]);
            d.removeClient((UModelElement) clients[i]);
        }
        Object[] suppliers = d.getSupplier().toArray();
        for (int i = 0; i < suppliers.length; i++) {
            EntityStore.lock(suppliers[i]);
            d.removeSupplier((UModelElement) suppliers[i]);
        }
        // Set back from the local copy so super.remove() acts on the dependency.
        setElement(d);
        super.remove();
    }

    @Override
    public void validate() {
        super.validate();
        // Each client must list this dependency among its client dependencies, and each supplier
        // among its supplier dependencies. A one-sided link is reported here, not repaired.
        for (Iterator it = dependency.getClient().iterator(); it.hasNext();) {
            UModelElement c = (UModelElement) it.next();
            if (!c.getClientDependencys().contains(dependency)) {
                inverseErrorMsg(c, "client");
            }
        }
        for (Iterator it = dependency.getSupplier().iterator(); it.hasNext();) {
            UModelElement s = (UModelElement) it.next();
            if (!s.getSupplierDependencys().contains(dependency)) {
                inverseErrorMsg(s, "supplier");
            }
        }
    }
}
