/*
 * Keeps a state-machine vertex linked to the composite state that contains it and to the
 * transitions that end and start at it, updating both sides of each link. Each setter assigns its
 * own field before calling the other side, and each add or remove changes its own list before
 * calling back. The mirrored call therefore meets an equality guard or a failed contains/remove
 * and stops instead of looping. The links are also saved to and restored from a Hashtable, copied
 * on clone, and fed to XMI and survive-together collection.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A state vertex. Container and transitions are linked at both ends.
 */
public class UStateVertexImp extends UModelElementImp implements UStateVertex {

    static final long serialVersionUID = 3120841307395527219L;

    /** The composite state containing this vertex. */
    protected UCompositeState container;

    /** Transitions ending here. */
    protected List incoming = new ArrayList(0);

    /** Transitions leaving here. */
    protected List outgoing = new ArrayList(0);

    /** {@inheritDoc} */
    public UCompositeState getContainer() {
        return container;
    }

    /** {@inheritDoc} */
    public void setContainer(UCompositeState state) {
        // A call with the current value returns here. This also ends any callback from the
        // composite state that passes this same state.
        if (state == container) {
            return;
        }
        UCompositeState old = container;
        container = state;
        setChanged();
        if (old != null) {
            old.removeSubvertex(this);
        }
        if (state != null) {
            state.addSubvertex(this);
        }
    }

    /** {@inheritDoc} */
    public List getIncomings() {
        return incoming;
    }

    /** {@inheritDoc} */
    public void addIncoming(UTransition t) {
        // The duplicate guard makes re-entry a no-op. Trace: t.setTarget(v) sets target to v and
        // calls v.addIncoming(t), which adds t and calls t.setTarget(v); that call returns because
        // v already equals target.
        if (!incoming.contains(t)) {
            incoming.add(t);
            setChanged();
            t.setTarget(this);
        }
    }

    /** {@inheritDoc} */
    public void removeIncoming(UTransition t) {
        if (incoming.remove(t)) {
            setChanged();
            // Clears the transition's target only if it still points here. When the removal came
            // from t.setTarget(other), the target has already moved and is left alone.
            if (t.getTarget() == this) {
                t.setTarget(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getOutgoings() {
        return outgoing;
    }

    /** {@inheritDoc} */
    public void addOutgoing(UTransition t) {
        if (!outgoing.contains(t)) {
            outgoing.add(t);
            setChanged();
            t.setSource(this);
        }
    }

    /** {@inheritDoc} */
    public void removeOutgoing(UTransition t) {
        if (outgoing.remove(t)) {
            setChanged();
            if (t.getSource() == this) {
                t.setSource(null);
            }
        }
    }

    /** The containing state. */
    public UElement getXMINamespace() {
        return (container != null) ? container : super.getXMINamespace();
    }

    /**
     * Unless relations are left, also adds the transitions at this vertex.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (!leaveRelated) {
            // Incoming and outgoing transitions are merged into one new list, so the helper is not
            // handed either live field.
            List subset = new ArrayList(incoming);
            subset.addAll(outgoing);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "sv0", container);
        // Stores copies, so later adds and removes on the live lists leave the snapshot unchanged.
        table.put("sv1", new ArrayList(incoming));
        table.put("sv2", new ArrayList(outgoing));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        container = (UCompositeState) getRef(table, "sv0", container);
        incoming = getList(table, "sv1", incoming);
        outgoing = getList(table, "sv2", outgoing);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UStateVertexImp copy = (UStateVertexImp) super.clone();
        copy.incoming = new ArrayList(incoming);
        copy.outgoing = new ArrayList(outgoing);
        return copy;
    }
}
