/*
 * Holds the two ends of a generalization and keeps each end's own list in step. Setting the
 * supertype or subtype detaches this generalization from the former element and attaches it to the
 * new one. ensureWellFormed rejects a link whose two ends are the same element. The XMI and state
 * methods expose both ends and save them under the keys gn0 and gn1.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;

/**
 * A generalization. Parent and child are linked at both ends.
 */
public class UGeneralizationImp extends URelationshipImp implements UGeneralization {

    static final long serialVersionUID = 7640312086640021532L;

    private UGeneralizableElement supertype;

    private UGeneralizableElement subtype;

    /** {@inheritDoc} */
    public UGeneralizableElement getSupertype() {
        return supertype;
    }

    /** {@inheritDoc} */
    public void setSupertype(UGeneralizableElement parent) {
        // Setting the same parent again returns at once, so nothing is marked changed and the
        // parent's specialization list is not touched.
        if (parent == supertype) {
            return;
        }
        // The field is updated before either element is told, so if an element's add or remove
        // calls back into this setter, the identity check above stops it.
        UGeneralizableElement old = supertype;
        supertype = parent;
        setChanged();
        // A null old parent or a null new parent skips that step, so setSupertype(null) only
        // detaches this generalization from the current parent.
        if (old != null) {
            old.removeSpecialization(this);
        }
        if (parent != null) {
            parent.addSpecialization(this);
        }
    }

    /** {@inheritDoc} */
    public UGeneralizableElement getSubtype() {
        return subtype;
    }

    /** {@inheritDoc} */
    public void setSubtype(UGeneralizableElement child) {
        // This mirrors setSupertype: an unchanged child is a no-op, and otherwise the old child
        // drops this generalization before the new child adds it.
        if (child == subtype) {
            return;
        }
        UGeneralizableElement old = subtype;
        subtype = child;
        setChanged();
        if (old != null) {
            old.removeGeneralization(this);
        }
        if (child != null) {
            child.addGeneralization(this);
        }
    }

    /**
     * Refuses a generalization of an element to itself.
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();
        // Two nulls do not count as a loop, so an unfinished generalization passes. Only the same
        // non-null element at both ends throws.
        if (supertype != null && supertype == subtype) {
            throw new UMLSemanticsException("generalization_loop_detected.message");
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (supertype != null) {
            list.add(supertype);
        }
        if (subtype != null) {
            list.add(subtype);
        }
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // The keys gn0 and gn1 must match the ones restoreState reads back.
        putRef(table, "gn0", supertype);
        putRef(table, "gn1", subtype);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        supertype = (UGeneralizableElement) getRef(table, "gn0", supertype);
        subtype = (UGeneralizableElement) getRef(table, "gn1", subtype);
        super.restoreState(table);
    }
}
