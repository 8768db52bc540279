/*
 * Parameter implementation that keeps two-way links with its type and its owning behavioral
 * feature. setType and setBehavioralFeature set the field and mark a change, then remove this
 * parameter from the old partner and add it to the new one. The owning feature serves as the XMI
 * namespace, and the type is listed as an XMI reference. Equality, copying and state save/restore
 * extend the model element versions with kind, type, multiplicity, default value and owner.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

import java.util.Hashtable;
import java.util.List;

/**
 * A parameter. Its behavioral feature and its type are linked at both ends.
 */
public class UParameterImp extends UModelElementImp implements UParameter {

    static final long serialVersionUID = -6502915634790155523L;

    /**
     * A new parameter defaults to the IN direction.
     */
    private UParameterDirectionKind kind = UParameterDirectionKind.IN;

    private UClassifier type;

    private UMultiplicity multiplicity = new UMultiplicity();

    private UExpression defaultValue;

    private UBehavioralFeature behavioralFeature;

    /** {@inheritDoc} */
    public UParameterDirectionKind getKind() {
        return kind;
    }

    /** {@inheritDoc} */
    public void setKind(UParameterDirectionKind kind) {
        this.kind = kind;
        setChanged();
    }

    /** {@inheritDoc} */
    public UClassifier getType() {
        return type;
    }

    /** {@inheritDoc} */
    public void setType(UClassifier t) {
        // Setting the same type again returns before any change is marked or any back list is
        // touched.
        if (t == type) {
            return;
        }
        UClassifier old = type;
        // The field is set before the partners are told, so a call back into this setter with the
        // same value ends at the identity check. Moving from type A to type B calls
        // A.removeTypeInv(this) and then B.addTypeInv(this).
        type = t;
        setChanged();
        if (old != null) {
            old.removeTypeInv(this);
        }
        if (t != null) {
            t.addTypeInv(this);
        }
    }

    /** {@inheritDoc} */
    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    /** {@inheritDoc} */
    public UExpression getDefaultValue() {
        return defaultValue;
    }

    /** {@inheritDoc} */
    public UBehavioralFeature getBehavioralFeature() {
        return behavioralFeature;
    }

    /** {@inheritDoc} */
    public void setBehavioralFeature(UBehavioralFeature feature) {
        if (feature == behavioralFeature) {
            return;
        }
        UBehavioralFeature old = behavioralFeature;
        // Uses the same order as setType: the field is set first, then the old feature drops this
        // parameter and the new one adds it. A null on either side skips that call.
        behavioralFeature = feature;
        setChanged();
        if (old != null) {
            old.removeParameter(this);
        }
        if (feature != null) {
            feature.addParameter(this);
        }
    }

    /** A parameter is written inside its feature. */
    public UElement getXMINamespace() {
        return (behavioralFeature != null) ? behavioralFeature : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (type != null) {
            list.add(type);
        }
        return list;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UParameter p = (UParameter) element;
        // Type is matched by ID when this side has one. The other fields are compared as text, so
        // null on both sides gives equal "null" strings.
        return String.valueOf(kind).equals(String.valueOf(p.getKind()))
            && (type == null ? p.getType() == null : type.equivalentByID(p.getType()))
            && String.valueOf(multiplicity).equals(String.valueOf(p.getMultiplicity()))
            && String.valueOf(defaultValue).equals(String.valueOf(p.getDefaultValue()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Type and owning feature are not copied, so the back lists of types and features stay as
        // they were.
        UParameter p = (UParameter) element;
        kind = p.getKind();
        multiplicity = p.getMultiplicity();
        defaultValue = p.getDefaultValue();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "pa0", kind);
        putRef(table, "pa1", type);
        putRef(table, "pa2", multiplicity);
        putRef(table, "pa3", defaultValue);
        putRef(table, "pa4", behavioralFeature);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Fields are assigned directly, without the partner updates that the setters make.
        kind = (UParameterDirectionKind) getRef(table, "pa0", kind);
        type = (UClassifier) getRef(table, "pa1", type);
        multiplicity = (UMultiplicity) getRef(table, "pa2", multiplicity);
        defaultValue = (UExpression) getRef(table, "pa3", defaultValue);
        behavioralFeature = (UBehavioralFeature) getRef(table, "pa4", behavioralFeature);
        super.restoreState(table);
    }
}
