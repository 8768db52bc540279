package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper of an association end: aggregation, navigability, qualifiers, and the external part
 * of a composite structure.
 */
public class SimpleAssociationEnd extends SimpleProperty {

    /** The wrapped end. */
    private UAssociationEnd end;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleAssociationEnd() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleAssociationEnd(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an end.
     *
     * @param entityStore the store
     * @param end the end
     */
    public SimpleAssociationEnd(EntityStore entityStore, UAssociationEnd end) {
        super(entityStore);
        setElement(end);
    }

    @Override
    protected void setElement(UElement element) {
        // Only an association end or null replaces the typed field. Other elements still go to the
        // superclass.
        if (element instanceof UAssociationEnd || element == null) {
            end = (UAssociationEnd) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a part outside a composite structure: a new association in a namespace between the
     * owner and the part type; returns the end of the part.
     *
     * @param ns namespace of the association
     * @param owner classifier at the other end
     * @param type type of the part
     * @return the end of the part
     */
    public UAssociationEnd createExternalPart(UNamespace ns, UClassifier owner, UClassifier type) {
        // The association is registered and placed before its ends exist. The owner's end is made
        // first and the part's end second.
        UAssociation association = new UAssociationImp();
        register(association);
        setNamespace(ns, association);
        createEnd(association, owner);
        // createEnd leaves this wrapper on the end it made last, so afterwards it wraps the part's
        // end, which is also the one returned.
        return createEnd(association, type);
    }

    private UAssociationEnd createEnd(UAssociation association, UClassifier type) {
        UAssociationEnd created = new UAssociationEndImp();
        register(created);
        // The new end must be wrapped before setType, which takes no element and acts on the
        // wrapped one.
        setElement(created);
        // The association is locked before the end is linked to it.
        EntityStore.lock(association);
        created.setAssociation(association);
        setType(type);
        // With a null type, setType still runs but the end gets no namespace.
        if (type != null) {
            setNamespace(getParentPackage(type), created);
        }
        return created;
    }

    /**
     * Sets the aggregation kind.
     *
     * @param kind the kind
     */
    public void setAggregation(UAggregationKind kind) {
        EntityStore.lock(end);
        end.setAggregation(kind);
        notifyObserverModels();
    }

    /**
     * Sets the navigability ("navigable", "non_navigable", "unspecified").
     *
     * @param type the navigability
     */
    public void setNavigableType(String type) {
        EntityStore.lock(end);
        end.setNavigableType(type);
        notifyObserverModels();
    }

    /**
     * Moves a qualifier one place down.
     *
     * @param qualifier the qualifier
     */
    public void downAttribute(UAttribute qualifier) {
        // The list is a copy, so it can be reordered before the end is changed.
        List qualifiers = new ArrayList(end.getQualifiers());
        int index = qualifiers.indexOf(qualifier);
        // An absent qualifier or the last one does nothing.
        if (index < 0 || index >= qualifiers.size() - 1) {
            return;
        }
        EntityStore.lock(end);
        qualifiers.remove(index);
        qualifiers.add(index + 1, qualifier);
        // The end only appends, so every qualifier from index on is removed and added back in the
        // new order. For example, moving b down in [a,b,c,d] gives index 1 and the new order
        // [a,c,b,d]; then c, b and d are removed and re-added.
        for (int i = index; i < qualifiers.size(); i++) {
            end.removeQualifier((UAttribute) qualifiers.get(i));
        }
        for (int i = index; i < qualifiers.size(); i++) {
            end.addQualifier((UAttribute) qualifiers.get(i));
        }
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // An end without an association notifies nothing more.
        if (end != null && end.getAssociation() != null) {
            notify(end.getAssociation());
        }
    }

    /**
     * Removes the end from its association and type, then from the store; its qualifiers go with
     * it.
     */
    void removeEnd() {
        UAssociationEnd e = end;
        // The qualifiers are copied to an array, because removeQualifier changes the list.
        Object[] qualifiers = e.getQualifiers().toArray();
        for (int i = 0; i < qualifiers.length; i++) {
            // Each qualifier is detached from the end before its own remove runs.
            EntityStore.lock(e);
            e.removeQualifier((UAttribute) qualifiers[i]);
            simple(qualifiers[i]).remove();
        }
        // An end that is already off its association skips this step.
        if (e.getAssociation() != null) {
            EntityStore.lock(e.getAssociation());
            e.setAssociation(null);
        }
        // This calls super.remove(), not remove(), which would call back into this method and
        // recurse.
        super.remove();
    }

    /**
     * Removes the end (see {@link #removeEnd()}).
     */
    @Override
    public void remove() {
        // Removing always goes through removeEnd, so the qualifiers and the association link are
        // cleaned up.
        removeEnd();
    }

    @Override
    public void validate() {
        super.validate();
        validateAssociation();
        validateType();
        validateAssociationAndClassifier();
    }

    /**
     * Checks the association of the end.
     */
    protected void validateAssociation() {
        // A missing association is reported as a null error. The store check runs only when there
        // is a store.
        UAssociation a = end.getAssociation();
        if (a == null) {
            nullErrorMsg(a, "association");
        } else if (entityStore != null && !entityStore.contains(a)) {
            entityStoreErrorMsg(a, "association");
        }
    }

    /**
     * Checks the type of the end.
     */
    protected void validateType() {
        UClassifier type = end.getType();
        if (type == null) {
            nullErrorMsg(type, "type");
        } else if (entityStore != null && !entityStore.contains(type)) {
            entityStoreErrorMsg(type, "type");
        }
    }

    /**
     * Checks that the association and the type list the end.
     */
    protected void validateAssociationAndClassifier() {
        UAssociation a = end.getAssociation();
        // Both the association and the type must list this end among their own ends.
        if (a != null && !a.getConnections().contains(end)) {
            inverseErrorMsg(a, "association");
        }
        UClassifier type = end.getType();
        if (type != null && !type.getAssociationEnds().contains(end)) {
            inverseErrorMsg(type, "type");
        }
    }

    /**
     * Moves a qualifier one place up.
     *
     * @param qualifier the qualifier
     */
    public void upAttribute(UAttribute qualifier) {
        // Moving up is done as moving the previous qualifier down. For example, moving c up in
        // [a,b,c] gives index 2, so b moves down and the result is [a,c,b]. The first qualifier or
        // an absent one does nothing.
        int index = end.getQualifiers().indexOf(qualifier);
        if (index > 0) {
            downAttribute((UAttribute) end.getQualifiers().get(index - 1));
        }
    }
}
