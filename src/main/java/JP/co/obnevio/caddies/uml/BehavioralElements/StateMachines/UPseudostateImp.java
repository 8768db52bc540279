/*
 * Stores a pseudostate's kind, which starts as INITIAL, and includes it in attribute comparison,
 * attribute copying and undo snapshots under the ps0 key.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Hashtable;

/**
 * A pseudostate.
 */
public class UPseudostateImp extends UStateVertexImp implements UPseudostate {

    static final long serialVersionUID = -3392101735591846216L;

    private UPseudostateKind kind = UPseudostateKind.INITIAL;

    /** {@inheritDoc} */
    public UPseudostateKind getKind() {
        return kind;
    }

    /** {@inheritDoc} */
    public void setKind(UPseudostateKind kind) {
        this.kind = kind;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Kinds are compared through String.valueOf, so two null kinds count as equal and no null
        // check is needed.
        return super.attributesEqual(element)
            && String.valueOf(kind).equals(String.valueOf(((UPseudostate) element).getKind()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        // Assigns the field directly instead of going through setKind, so setChanged is not called
        // here.
        kind = ((UPseudostate) element).getKind();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ps0", kind);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Restores the kind before the superclass's fields, the reverse of storeState.
        kind = (UPseudostateKind) getRef(table, "ps0", kind);
        super.restoreState(table);
    }
}
