/*
 * Holds one namespace-to-element ownership link and the visibility of the owned element in that
 * namespace. Its setters change only this link and never call back into either end, so keeping the
 * namespace and the element consistent is the caller's job. For comparing, copying and XMI
 * placement, the link counts as part of its namespace. Undo snapshots hold both ends and the
 * visibility under this class's own keys, next to the base element fields.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

/**
 * Ownership link; UNamespaceImp.addOwnedElement makes it and sets both ends.
 */
public class UElementOwnershipImp extends UElementImp implements UElementOwnership {

    static final long serialVersionUID = 2039846158223509167L;

    private UNamespace namespace;

    private UModelElement ownedElement;

    /**
     * New links start out public until setVisibility is called.
     */
    private UVisibilityKind visibility = UVisibilityKind.PUBLIC;

    /** {@inheritDoc} */
    public UNamespace getNamespace() {
        return namespace;
    }

    /** {@inheritDoc} */
    public void setNamespace(UNamespace namespace) {
        this.namespace = namespace;
        setChanged();
    }

    /** {@inheritDoc} */
    public UModelElement getOwnedElement() {
        return ownedElement;
    }

    /** {@inheritDoc} */
    public void setOwnedElement(UModelElement element) {
        ownedElement = element;
        setChanged();
    }

    /** {@inheritDoc} */
    public UVisibilityKind getVisibility() {
        return visibility;
    }

    /** {@inheritDoc} */
    public void setVisibility(UVisibilityKind visibility) {
        this.visibility = visibility;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // Returning the namespace makes XMI write the link inside its owning namespace.
        return namespace;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Only the class and the visibility are compared; two links to different namespaces or
        // elements still count as equal.
        return super.attributesEqual(element)
            && visibility.equals(((UElementOwnership) element).getVisibility());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Both ends are left alone, so a copy keeps its own namespace and owned element.
        visibility = ((UElementOwnership) element).getVisibility();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "eo0", namespace);
        putRef(table, "eo1", ownedElement);
        table.put("eo2", visibility);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        namespace = (UNamespace) getRef(table, "eo0", namespace);
        // A key missing from the table keeps the current value; NULL_REF gives back null.
        ownedElement = (UModelElement) getRef(table, "eo1", ownedElement);
        visibility = (UVisibilityKind) getRef(table, "eo2", visibility);
        // Own fields are restored before the base fields, the reverse of the order in storeState.
        super.restoreState(table);
    }
}
