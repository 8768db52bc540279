package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.Hashtable;

/**
 * A state invariant.
 */
public class UStateInvariantImp extends UInteractionFragmentImp implements UStateInvariant {

    static final long serialVersionUID = -6903318024716405263L;

    private UClassifierRole covered;

    /** {@inheritDoc} */
    public UClassifierRole getCovered() {
        return covered;
    }

    /** {@inheritDoc} */
    public void setCovered(UClassifierRole role) {
        covered = role;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "si0", covered);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        covered = (UClassifierRole) getRef(table, "si0", covered);
        super.restoreState(table);
    }
}
