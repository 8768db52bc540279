/*
 * Keeps a stereotype's base class text and the list of elements that carry it, with both ends of
 * each link kept in step. Adding or removing an element here also calls that element's own add or
 * remove for this stereotype. storeState and restoreState save and restore the list and base class
 * under the keys st0 and st1, alongside the superclass state.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A stereotype. The extended elements are linked at both ends.
 */
public class UStereotypeImp extends UModelElementImp implements UStereotype {

    static final long serialVersionUID = -3690717245603330911L;

    private List extendedElement = new ArrayList(0);

    private String baseClass = "";

    /** {@inheritDoc} */
    public List getExtendedElements() {
        return extendedElement;
    }

    /** {@inheritDoc} */
    public void addExtendedElement(UModelElement element) {
        // The contains check makes a repeated add do nothing, so each element is listed once.
        if (!extendedElement.contains(element)) {
            extendedElement.add(element);
            setChanged();
            element.addStereotype(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtendedElement(UModelElement element) {
        // Only an element that was actually removed marks a change and is told to drop this
        // stereotype.
        if (extendedElement.remove(element)) {
            setChanged();
            element.removeStereotype(this);
        }
    }

    /** {@inheritDoc} */
    public String getBaseClass() {
        return baseClass;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && baseClass.equals(((UStereotype) element).getBaseClass());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        baseClass = ((UStereotype) element).getBaseClass();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // The list is stored as a copy, so later adds and removes leave the saved state as it was.
        table.put("st0", new ArrayList(extendedElement));
        table.put("st1", baseClass);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        extendedElement = getList(table, "st0", extendedElement);
        if (table.get("st1") != null) {
            baseClass = (String) table.get("st1");
        }
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UStereotypeImp copy = (UStereotypeImp) super.clone();
        // The clone gets its own list holding the same elements.
        copy.extendedElement = new ArrayList(extendedElement);
        return copy;
    }
}
