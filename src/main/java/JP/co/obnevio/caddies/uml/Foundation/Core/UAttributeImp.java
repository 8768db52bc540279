package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;

/**
 * An attribute, or a qualifier of an association end.
 */
public class UAttributeImp extends UPropertyImp implements UAttribute {

    static final long serialVersionUID = 4735918830312205327L;

    /** The association end this attribute qualifies. */
    private UAssociationEnd associationEnd;

    /** {@inheritDoc} */
    public UAssociationEnd getAssociationEnd() {
        return associationEnd;
    }

    /** {@inheritDoc} */
    public void setAssociationEnd(UAssociationEnd end) {
        // Returning when the end is unchanged means a repeated call, including one made back from
        // an end, neither marks the model changed nor relinks.
        if (end == associationEnd) {
            return;
        }
        UAssociationEnd old = associationEnd;
        // The field is updated before either end is told, so both ends already see the new value
        // while they update their qualifier lists.
        associationEnd = end;
        setChanged();
        if (old != null) {
            old.removeQualifier(this);
        }
        if (end != null) {
            end.addQualifier(this);
        }
    }

    /** A qualifier is written inside its association end. */
    public UElement getXMINamespace() {
        // A qualifier is written inside its association end; an attribute without one is written
        // inside its usual namespace.
        return (associationEnd != null) ? associationEnd : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "at0", associationEnd);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        associationEnd = (UAssociationEnd) getRef(table, "at0", associationEnd);
        super.restoreState(table);
    }
}
