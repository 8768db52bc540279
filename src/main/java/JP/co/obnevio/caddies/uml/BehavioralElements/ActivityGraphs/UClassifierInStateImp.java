package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A classifier-in-state. The classifier lists it in its typeInv; the states list it back.
 */
public class UClassifierInStateImp extends UClassifierImp implements UClassifierInState {

    static final long serialVersionUID = -5460219734830208614L;

    private UClassifier type;

    private List inState = new ArrayList(0);

    /** {@inheritDoc} */
    public UClassifier getType() {
        return type;
    }

    /** {@inheritDoc} */
    public void setType(UClassifier t) {
        if (t == type) {
            return;
        }
        UClassifier old = type;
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
    public List getInStates() {
        return inState;
    }

    /** {@inheritDoc} */
    public void addInState(UState state) {
        if (!inState.contains(state)) {
            inState.add(state);
            setChanged();
            state.addInStatesInv(this);
        }
    }

    /** {@inheritDoc} */
    public void removeInState(UState state) {
        if (inState.remove(state)) {
            setChanged();
            state.removeInStatesInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (type != null) {
            list.add(type);
        }
        list.addAll(inState);
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ci0", type);
        table.put("ci1", new ArrayList(inState));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        type = (UClassifier) getRef(table, "ci0", type);
        inState = getList(table, "ci1", inState);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UClassifierInStateImp copy = (UClassifierInStateImp) super.clone();
        copy.inState = new ArrayList(inState);
        return copy;
    }
}
