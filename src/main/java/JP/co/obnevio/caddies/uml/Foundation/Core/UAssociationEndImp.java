/*
 * Represents one association end with its association, navigability text and qualifier attributes.
 * The association and qualifier links are updated at both sides, with guards on equal values or
 * list membership stopping the mirrored calls. linkType moves the end from one classifier's
 * association-end list to another's. Navigability and qualifiers take part in equality checks and
 * snapshots, while copyAttributes carries over only the navigability text. Qualifiers are owned
 * sub-elements for XMI output and survive-together collection.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An association end. Its association and its type are linked at both ends: the association
 * lists it among its connections and the type among its association ends.
 */
public class UAssociationEndImp extends UPropertyImp implements UAssociationEnd {

    static final long serialVersionUID = -5283395110244036751L;

    private UAssociation association;

    private String navigableType = "unspecified navigable";

    private List qualifier = new ArrayList(0);

    /**
     * Moves this end from the old type's association ends to the new type's.
     */
    protected void linkType(UClassifier oldType, UClassifier newType) {
        // Either argument may be null: a null old type skips the removal, and a null new type
        // skips the add.
        if (oldType != null) {
            oldType.removeAssociationEnd(this);
        }
        if (newType != null) {
            newType.addAssociationEnd(this);
        }
    }

    /** {@inheritDoc} */
    public UAssociation getAssociation() {
        return association;
    }

    /** {@inheritDoc} */
    public void setAssociation(UAssociation a) {
        if (a == association) {
            return;
        }
        // The field changes before old.removeConnection and a.addConnection run, so
        // UAssociationImp's callback into this setter finds the same value and returns.
        UAssociation old = association;
        association = a;
        setChanged();
        if (old != null) {
            old.removeConnection(this);
        }
        if (a != null) {
            a.addConnection(this);
        }
    }

    /** {@inheritDoc} */
    public String getNavigableType() {
        return navigableType;
    }

    /** {@inheritDoc} */
    public void setNavigableType(String navigableType) {
        this.navigableType = navigableType;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isNavigable() {
        // Any value other than exactly "non navigable" counts as navigable: "navigable",
        // "unspecified navigable" and null all give true.
        return !"non navigable".equals(navigableType);
    }

    /** {@inheritDoc} */
    public List getQualifiers() {
        return qualifier;
    }

    /** {@inheritDoc} */
    public void addQualifier(UAttribute q) {
        // The membership guard stops the loop through q.setAssociationEnd(this) and keeps each
        // qualifier listed once.
        if (!qualifier.contains(q)) {
            qualifier.add(q);
            setChanged();
            q.setAssociationEnd(this);
        }
    }

    /** {@inheritDoc} */
    public void removeQualifier(UAttribute q) {
        if (qualifier.remove(q)) {
            setChanged();
            // Clears the qualifier's end only while it still points here.
            if (q.getAssociationEnd() == this) {
                q.setAssociationEnd(null);
            }
        }
    }

    /** An end is written inside its association. */
    public UElement getXMINamespace() {
        // Without an association, the inherited namespace is used.
        return (association != null) ? association : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(qualifier);
        return list;
    }

    /** Also adds the qualifiers. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, new ArrayList(qualifier));
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Because of the short-circuit, element is cast to UAssociationEnd only after the
        // inherited check passes; qualifiers are compared as lists through isListAttributesEqual.
        return super.attributesEqual(element)
            && navigableType.equals(((UAssociationEnd) element).getNavigableType())
            && isListAttributesEqual(qualifier, ((UAssociationEnd) element).getQualifiers());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Only navigableType is copied; the qualifier and association links are left as they are.
        navigableType = ((UAssociationEnd) element).getNavigableType();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ae0", association);
        putRef(table, "ae1", navigableType);
        table.put("ae2", new ArrayList(qualifier));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        association = (UAssociation) getRef(table, "ae0", association);
        navigableType = (String) getRef(table, "ae1", navigableType);
        qualifier = getList(table, "ae2", qualifier);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UAssociationEndImp copy = (UAssociationEndImp) super.clone();
        // Gives the copy its own qualifier list, so adding or removing on one does not change the
        // other's list.
        copy.qualifier = new ArrayList(qualifier);
        return copy;
    }
}
