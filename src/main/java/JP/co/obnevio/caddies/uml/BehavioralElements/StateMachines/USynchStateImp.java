package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;

/**
 * A synch state.
 */
public class USynchStateImp extends UStateVertexImp implements USynchState {

    static final long serialVersionUID = 8462735112190650711L;

    private int bound = -1;

    /** {@inheritDoc} */
    public int getBound() {
        return bound;
    }

    /** {@inheritDoc} */
    public void setBound(int bound) {
        this.bound = bound;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("sy0", Integer.valueOf(bound));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        Integer b = (Integer) table.get("sy0");
        if (b != null) {
            bound = b.intValue();
        }
        super.restoreState(table);
    }
}
