package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;

/**
 * A stub state.
 */
public class UStubStateImp extends UStateVertexImp implements UStubState {

    static final long serialVersionUID = 6028917043412251347L;

    private String referenceState = "";

    /** {@inheritDoc} */
    public String getReferenceState() {
        return referenceState;
    }

    /** {@inheritDoc} */
    public void setReferenceState(String referenceState) {
        this.referenceState = (referenceState == null) ? "" : referenceState;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("sb0", referenceState);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        if (table.get("sb0") != null) {
            referenceState = (String) table.get("sb0");
        }
        super.restoreState(table);
    }
}
