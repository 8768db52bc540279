package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * A gate. The interaction is linked at both ends.
 */
public class UGateImp extends UModelElementImp implements UGate {

    static final long serialVersionUID = -2305390717829260351L;

    private UInteraction interaction;

    /** {@inheritDoc} */
    public UInteraction getInteraction() {
        return interaction;
    }

    /** {@inheritDoc} */
    public void setInteraction(UInteraction i) {
        if (i == interaction) {
            return;
        }
        UInteraction old = interaction;
        interaction = i;
        setChanged();
        if (old != null) {
            old.removeFormalGate(this);
        }
        if (i != null) {
            i.addFormalGate(this);
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return interaction;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "gt0", interaction);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        interaction = (UInteraction) getRef(table, "gt0", interaction);
        super.restoreState(table);
    }
}
