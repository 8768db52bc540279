/*
 * Template parameter implementation that records its owning signature, the element that stands for
 * it, an optional default and the substitutions that give it values. getParameterType derives a
 * classifier type from the owned element. That element is also written as an XMI sub-element and
 * kept with the parameter when elements are gathered. Equality compares the owned and default
 * elements by name. storeState and restoreState save and reload all four links under their own
 * keys.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A template parameter. Like the other template classes its setters change only this side; the
 * SimpleTemplateParameter wrapper sets both.
 */
public class UTemplateParameterImp extends UModelElementImp implements UTemplateParameter {

    static final long serialVersionUID = -8045166470102347622L;

    private UTemplateSignature signature;

    private UParameterableElement ownedParameteredElement;

    private UParameterableElement defaultElement;

    /**
     * These are the substitutions naming this parameter as formal; addFormalInv skips one that is
     * already present.
     */
    private List formalInv = new ArrayList(0);

    /** {@inheritDoc} */
    public UTemplateSignature getSignatrue() {
        return signature;
    }

    /** {@inheritDoc} */
    public void setSignature(UTemplateSignature signature) {
        this.signature = signature;
        setChanged();
    }

    /** {@inheritDoc} */
    public UParameterableElement getOwnedParameteredElement() {
        return ownedParameteredElement;
    }

    /** {@inheritDoc} */
    public void setOwnedParameteredElement(UParameterableElement element) {
        ownedParameteredElement = element;
        setChanged();
    }

    /** {@inheritDoc} */
    public UParameterableElement getDefault() {
        return defaultElement;
    }

    /** {@inheritDoc} */
    public void setDefault(UParameterableElement element) {
        defaultElement = element;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getFormalInv() {
        return formalInv;
    }

    /** {@inheritDoc} */
    public void addFormalInv(UTemplateParameterSubstition substitution) {
        if (!formalInv.contains(substitution)) {
            formalInv.add(substitution);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeFormalInv(UTemplateParameterSubstition substitution) {
        // A change is marked only when the substitution was present.
        if (formalInv.remove(substitution)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public UClassifier getParameterType() {
        // Anything other than a classifier, including null, yields null.
        if (!(ownedParameteredElement instanceof UClassifier)) {
            return null;
        }
        UClassifier c = (UClassifier) ownedParameteredElement;
        // Only the first generalization is used. For a parameter whose first generalization has
        // supertype S, S is returned even when a jude.type tag is also set.
        if (!c.getGeneralizations().isEmpty()) {
            return (UClassifier) ((UGeneralization) c.getGeneralizations().get(0)).getSupertype();
        }
        UTaggedValue tv = c.getTaggedValue("jude.type");
        if (tv != null && tv.getValue() != null) {
            // The tag body is looked up as a primitive name. When the lookup gives null, the
            // classifier itself is returned.
            UClassifier primitive = JUPrimitive.getPrimitive(tv.getValue().getBody());
            if (primitive != null) {
                return primitive;
            }
        }
        return c;
    }

    /** The parameter is written inside its signature. */
    public UElement getXMINamespace() {
        return (signature != null) ? signature : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        if (ownedParameteredElement != null) {
            list.add(ownedParameteredElement);
        }
        return list;
    }

    /** Also adds the parametered element. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (ownedParameteredElement != null) {
            List subset = new ArrayList();
            subset.add(ownedParameteredElement);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /**
     * Also compares the parametered elements and the defaults (by name).
     */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UTemplateParameter p = (UTemplateParameter) element;
        // nameOf maps null to empty text, so getNameString is only called on a present element.
        // Elements are matched by name, not by identity.
        return nameOf(ownedParameteredElement).equals(nameOf(p.getOwnedParameteredElement()))
            && nameOf(defaultElement).equals(nameOf(p.getDefault()));
    }

    private static String nameOf(UParameterableElement element) {
        return (element == null) ? "" : element.getNameString();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "tp0", signature);
        putRef(table, "tp1", ownedParameteredElement);
        putRef(table, "tp2", defaultElement);
        // A snapshot copy is stored so that later edits to formalInv do not alter the saved state.
        table.put("tp3", new ArrayList(formalInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Links are restored directly, without updating the signature or the elements.
        signature = (UTemplateSignature) getRef(table, "tp0", signature);
        ownedParameteredElement = (UParameterableElement) getRef(table, "tp1",
            ownedParameteredElement);
        defaultElement = (UParameterableElement) getRef(table, "tp2", defaultElement);
        formalInv = getList(table, "tp3", formalInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UTemplateParameterImp copy = (UTemplateParameterImp) super.clone();
        // Gives the copy its own substitution list, so edits on one object leave the other's list
        // as it was.
        copy.formalInv = new ArrayList(formalInv);
        return copy;
    }
}
