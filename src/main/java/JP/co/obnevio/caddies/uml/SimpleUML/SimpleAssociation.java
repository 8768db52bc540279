package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.Iterator;

/**
 * Wrapper of an association: its ends live in the packages of their types.
 */
public class SimpleAssociation extends SimpleModelElement {

    /** The wrapped association. */
    private UAssociation association;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleAssociation() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleAssociation(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an association.
     *
     * @param entityStore the store
     * @param association the association
     */
    public SimpleAssociation(EntityStore entityStore, UAssociation association) {
        super(entityStore);
        setElement(association);
    }

    @Override
    protected void setElement(UElement element) {
        // Only an association or null replaces the typed field. Other elements still go to the
        // superclass.
        if (element instanceof UAssociation || element == null) {
            association = (UAssociation) element;
        }
        super.setElement(element);
    }

    /**
     * Puts each end of an association in the package of its type.
     *
     * @param a the association
     */
    protected void setAssociationEndsOwner(UAssociation a) {
        // Ends without a type stay in their current namespace.
        for (Iterator it = a.getConnections().iterator(); it.hasNext();) {
            UAssociationEnd end = (UAssociationEnd) it.next();
            if (end.getType() != null) {
                setNamespace(getParentPackage(end.getType()), end);
            }
        }
    }

    /**
     * Each end and its type are notified, so views of both sides update.
     */
    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (association != null) {
            for (Iterator it = association.getConnections().iterator(); it.hasNext();) {
                UAssociationEnd end = (UAssociationEnd) it.next();
                notify(end);
                notify(end.getType());
            }
        }
    }

    /**
     * Removes the association with its ends.
     */
    @Override
    public void remove() {
        UAssociation a = association;
        // Observers are notified first, while the association still lists its ends.
        notifyObserverModels();
        // The ends are copied to an array, because removing them changes the connections.
        Object[] ends = a.getConnections().toArray();
        for (int i = 0; i < ends.length; i++) {
            SimpleUml end = simple(ends[i]);
            // An end wrapped as SimpleAssociationEnd is removed with removeEnd, which also
            // detaches its qualifiers and its association. Any other wrapper uses its own remove.
            if (end instanceof SimpleAssociationEnd) {
                ((SimpleAssociationEnd) end).removeEnd();
            } else {
                end.remove();
            }
        }
        // Rewraps the association, so super.remove() removes it and not an end.
        setElement(a);
        super.remove();
    }

    @Override
    public void validate() {
        super.validate();
        // Each end must be in the store and must point back to this association. Without a store,
        // only the back link is checked.
        for (Iterator it = association.getConnections().iterator(); it.hasNext();) {
            UAssociationEnd end = (UAssociationEnd) it.next();
            if (entityStore != null && !entityStore.contains(end)) {
                entityStoreErrorMsg(end, "connection");
            }
            if (end.getAssociation() != association) {
                inverseErrorMsg(end, "connection");
            }
        }
    }
}
