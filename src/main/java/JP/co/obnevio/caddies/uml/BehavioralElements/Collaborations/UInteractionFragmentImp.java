/*
 * A piece of an interaction that may sit inside an operand of a combined fragment, with the
 * enclosing operand linked both ways. It is exported under that operand in XMI, and the link is
 * saved and restored under key "fr0".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * An interaction fragment. The enclosing operand is linked at both ends.
 */
public class UInteractionFragmentImp extends UModelElementImp implements UInteractionFragment {

    static final long serialVersionUID = -530934860178309346L;

    private UInteractionOperand enclosingOperand;

    /** {@inheritDoc} */
    public UInteractionOperand getEnclosingOperand() {
        return enclosingOperand;
    }

    /** {@inheritDoc} */
    public void setEnclosingOperand(UInteractionOperand operand) {
        // Stopping on an unchanged operand ends the call back from addFragment; because the field
        // is set before the old operand removes this fragment, removeFragment does not clear it a
        // second time.
        if (operand == enclosingOperand) {
            return;
        }
        UInteractionOperand old = enclosingOperand;
        enclosingOperand = operand;
        setChanged();
        if (old != null) {
            old.removeFragment(this);
        }
        if (operand != null) {
            operand.addFragment(this);
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return (enclosingOperand != null) ? enclosingOperand : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "fr0", enclosingOperand);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        enclosingOperand = (UInteractionOperand) getRef(table, "fr0", enclosingOperand);
        super.restoreState(table);
    }
}
