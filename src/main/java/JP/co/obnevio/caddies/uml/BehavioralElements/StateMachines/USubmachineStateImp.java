/*
 * Extends a composite state with a link to the state machine it invokes. The link is kept at both
 * ends through the machine's submachine-inverse list, and it is carried through XMI references and
 * state snapshots.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;
import java.util.List;

/**
 * A submachine state. The invoked machine is linked at both ends.
 */
public class USubmachineStateImp extends UCompositeStateImp implements USubmachineState {

    static final long serialVersionUID = 3940181657262905530L;

    private UStateMachine submachine;

    /** {@inheritDoc} */
    public UStateMachine getSubmachine() {
        return submachine;
    }

    /** {@inheritDoc} */
    public void setSubmachine(UStateMachine sm) {
        // The field is assigned before old.removeSubmachineInv and sm.addSubmachineInv run, so a
        // callback from either machine that passes the current value stops at this guard.
        if (sm == submachine) {
            return;
        }
        UStateMachine old = submachine;
        submachine = sm;
        setChanged();
        if (old != null) {
            old.removeSubmachineInv(this);
        }
        if (sm != null) {
            sm.addSubmachineInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (submachine != null) {
            list.add(submachine);
        }
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ss0", submachine);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Reads its own key before super.restoreState, the reverse of storeState, which writes
        // super's keys first.
        submachine = (UStateMachine) getRef(table, "ss0", submachine);
        super.restoreState(table);
    }
}
