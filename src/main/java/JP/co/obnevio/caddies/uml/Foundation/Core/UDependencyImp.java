/*
 * Holds a dependency's client and supplier lists and a flag that hides it in diagrams. Each add or
 * remove changes the list first and then updates the element's own client or supplier dependency
 * list, only when the list actually changed, so repeated calls change nothing. Clients and
 * suppliers are written to XMI as references, and both lists plus the flag go into snapshots and
 * clones.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A dependency. Clients and suppliers are linked at both ends: each lists this dependency among
 * its client (or supplier) dependencies.
 */
public class UDependencyImp extends URelationshipImp implements UDependency {

    static final long serialVersionUID = -4460125911733000916L;

    private List client = new ArrayList(0);

    private List supplier = new ArrayList(0);

    private boolean hideDependency;

    /** {@inheritDoc} */
    public List getClient() {
        return client;
    }

    /** {@inheritDoc} */
    public void addClient(UModelElement element) {
        // An element already listed is ignored; otherwise it is appended and gets this dependency
        // among its client dependencies.
        if (!client.contains(element)) {
            client.add(element);
            setChanged();
            element.addClientDependency(this);
        }
    }

    /** {@inheritDoc} */
    public void removeClient(UModelElement element) {
        // List.remove returns false for an element that is not listed, so an unknown element
        // triggers no change and no back call.
        if (client.remove(element)) {
            setChanged();
            element.removeClientDependency(this);
        }
    }

    /** {@inheritDoc} */
    public List getSupplier() {
        return supplier;
    }

    /** {@inheritDoc} */
    public void addSupplier(UModelElement element) {
        if (!supplier.contains(element)) {
            supplier.add(element);
            setChanged();
            element.addSupplierDependency(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSupplier(UModelElement element) {
        if (supplier.remove(element)) {
            setChanged();
            element.removeSupplierDependency(this);
        }
    }

    /** {@inheritDoc} */
    public boolean isHideDependency() {
        return hideDependency;
    }

    /** {@inheritDoc} */
    public void setHideDependency(boolean hide) {
        // Marks a change even when the value is the same.
        hideDependency = hide;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        // Clients come before suppliers in the reference list.
        List list = super.getXMIReferenceElements();
        list.addAll(client);
        list.addAll(supplier);
        return list;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Only the hide flag is compared here; clients and suppliers are not part of the attribute
        // equality.
        return super.attributesEqual(element)
            && hideDependency == ((UDependency) element).isHideDependency();
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        hideDependency = ((UDependency) element).isHideDependency();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("dp0", new ArrayList(client));
        table.put("dp1", new ArrayList(supplier));
        table.put("dp2", Boolean.valueOf(hideDependency));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        client = getList(table, "dp0", client);
        supplier = getList(table, "dp1", supplier);
        // The flag is stored boxed and read back through a Boolean cast.
        hideDependency = ((Boolean) getRef(table, "dp2", Boolean.valueOf(hideDependency)))
            .booleanValue();
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        // Both lists get new copies, so the clone's ends can change without touching the original;
        // the listed elements are shared.
        UDependencyImp copy = (UDependencyImp) super.clone();
        copy.client = new ArrayList(client);
        copy.supplier = new ArrayList(supplier);
        return copy;
    }
}
