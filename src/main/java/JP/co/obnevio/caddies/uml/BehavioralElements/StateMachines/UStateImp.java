/*
 * Holds a state's entry, exit and do actions, its internal transitions and the
 * classifiers-in-state that name it. Internal transitions are linked both ways: adding one sets
 * the transition's owning state, and removing one clears that link if it still points here. The
 * three actions and the internal transitions are gathered through one helper into the XMI, merge
 * and survive-together lists. inStatesInv is only stored, restored and cloned. Snapshots and
 * clones copy both lists, so neither is shared with the live state.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A state. Its actions, internal transitions and classifiers-in-state are linked at both ends.
 */
public class UStateImp extends UStateVertexImp implements UState {

    static final long serialVersionUID = -4993640180632478703L;

    private UAction entry;

    private UAction exit;

    private UAction doActivity;

    /**
     * Internal transitions, each pointing back here through its internal-transition owner.
     */
    private List internalTransition = new ArrayList(0);

    private List inStatesInv = new ArrayList(0);

    /** {@inheritDoc} */
    public UAction getEntry() {
        return entry;
    }

    /** {@inheritDoc} */
    public UAction getExit() {
        return exit;
    }

    /** {@inheritDoc} */
    public UAction getDoActivity() {
        return doActivity;
    }

    /** {@inheritDoc} */
    public List getInternalTransition() {
        return internalTransition;
    }

    /** {@inheritDoc} */
    public void addInternalTransition(UTransition t) {
        // The contains check keeps each transition listed at most once, so a repeated add neither
        // duplicates it nor marks a change.
        if (!internalTransition.contains(t)) {
            internalTransition.add(t);
            setChanged();
            t.setInternalTransitionInv(this);
        }
    }

    /** {@inheritDoc} */
    public void removeInternalTransition(UTransition t) {
        if (internalTransition.remove(t)) {
            setChanged();
            // The back-link is cleared only while it still names this state.
            if (t.getInternalTransitionInv() == this) {
                t.setInternalTransitionInv(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getInStatesInv() {
        return inStatesInv;
    }

    /**
     * Collects the non-null actions in entry, exit, do order. With only exit set it returns a
     * one-element list, and with none it returns an empty list. It builds a fresh list on each
     * call, so callers may extend it.
     */
    private List actions() {
        List list = new ArrayList(3);
        if (entry != null) {
            list.add(entry);
        }
        if (exit != null) {
            list.add(exit);
        }
        if (doActivity != null) {
            list.add(doActivity);
        }
        return list;
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        // Actions come first, then internal transitions.
        List list = super.getXMISubset();
        list.addAll(actions());
        list.addAll(internalTransition);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(actions());
        list.addAll(internalTransition);
        return list;
    }

    /** Also adds the actions and internal transitions. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // actions() returns a new list, so appending the internal transitions to it does not alter
        // any field.
        List subset = actions();
        subset.addAll(internalTransition);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "s0", entry);
        putRef(table, "s1", exit);
        putRef(table, "s2", doActivity);
        // Both lists are copied, so later edits to the state leave the snapshot unchanged.
        table.put("s3", new ArrayList(internalTransition));
        table.put("s4", new ArrayList(inStatesInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        entry = (UAction) getRef(table, "s0", entry);
        exit = (UAction) getRef(table, "s1", exit);
        doActivity = (UAction) getRef(table, "s2", doActivity);
        // This class's fields are restored before the superclass's, the reverse of storeState.
        internalTransition = getList(table, "s3", internalTransition);
        inStatesInv = getList(table, "s4", inStatesInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UStateImp copy = (UStateImp) super.clone();
        // Both lists are copied, so edits on the copy and on the original stay apart. The three
        // action fields stay as super.clone left them.
        copy.internalTransition = new ArrayList(internalTransition);
        copy.inStatesInv = new ArrayList(inStatesInv);
        return copy;
    }
}
