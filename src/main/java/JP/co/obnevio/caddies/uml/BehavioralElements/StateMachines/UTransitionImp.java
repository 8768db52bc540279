/*
 * Holds one transition's links to its source and target vertices, guard, effect, trigger, owning
 * state for internal transitions, and state machine. Each setter for a two-way link assigns its
 * field, detaches from the old partner, then attaches to the new one. Because the field already
 * holds the new value, the partner's callback hits the equality guard and returns. parts() gathers
 * the guard, effect and trigger, which are treated as owned sub-elements for XMI output, merging
 * and survive-together collection. Source and target are written only as references.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A transition. Source, target, guard, owning state and state machine are linked at both ends.
 */
public class UTransitionImp extends UModelElementImp implements UTransition {

    static final long serialVersionUID = -7253041861212508741L;

    private UStateVertex source;

    private UStateVertex target;

    private UGuard guard;

    private UAction effect;

    private UEvent trigger;

    private UState internalTransitionInv;

    private UStateMachine stateMachine;

    /** {@inheritDoc} */
    public UStateVertex getSource() {
        return source;
    }

    /** {@inheritDoc} */
    public void setSource(UStateVertex v) {
        // Trace: v.addOutgoing(this) adds the transition and then calls setSource(v) back, which
        // returns here because source is already v.
        if (v == source) {
            return;
        }
        UStateVertex old = source;
        source = v;
        setChanged();
        if (old != null) {
            old.removeOutgoing(this);
        }
        if (v != null) {
            v.addOutgoing(this);
        }
    }

    /** {@inheritDoc} */
    public UStateVertex getTarget() {
        return target;
    }

    /** {@inheritDoc} */
    public void setTarget(UStateVertex v) {
        if (v == target) {
            return;
        }
        UStateVertex old = target;
        target = v;
        setChanged();
        // Detaches from the old target first. That vertex's removeIncoming sees that target no
        // longer equals it and leaves the new value in place.
        if (old != null) {
            old.removeIncoming(this);
        }
        if (v != null) {
            v.addIncoming(this);
        }
    }

    /** {@inheritDoc} */
    public UGuard getGuard() {
        return guard;
    }

    /** {@inheritDoc} */
    public void setGuard(UGuard g) {
        if (g == guard) {
            return;
        }
        UGuard old = guard;
        guard = g;
        setChanged();
        // The old guard is cleared only if it still names this transition, so a guard already
        // moved to another transition stays attached there.
        if (old != null && old.getTransition() == this) {
            old.setTransition(null);
        }
        if (g != null) {
            g.setTransition(this);
        }
    }

    /** {@inheritDoc} */
    public UAction getEffect() {
        return effect;
    }

    /** {@inheritDoc} */
    public UEvent getTrigger() {
        return trigger;
    }

    /** {@inheritDoc} */
    public void setTrigger(UEvent trigger) {
        // The trigger has no back-link, so it is assigned without an equality check; setting the
        // same event still calls setChanged.
        this.trigger = trigger;
        setChanged();
    }

    /** {@inheritDoc} */
    public UState getInternalTransitionInv() {
        return internalTransitionInv;
    }

    /** {@inheritDoc} */
    public void setInternalTransitionInv(UState state) {
        if (state == internalTransitionInv) {
            return;
        }
        UState old = internalTransitionInv;
        internalTransitionInv = state;
        setChanged();
        if (old != null) {
            old.removeInternalTransition(this);
        }
        if (state != null) {
            state.addInternalTransition(this);
        }
    }

    /** {@inheritDoc} */
    public UStateMachine getStateMachine() {
        return stateMachine;
    }

    /** {@inheritDoc} */
    public void setStateMachine(UStateMachine sm) {
        if (sm == stateMachine) {
            return;
        }
        UStateMachine old = stateMachine;
        stateMachine = sm;
        setChanged();
        if (old != null) {
            old.removeTransition(this);
        }
        if (sm != null) {
            sm.addTransition(this);
        }
    }

    /**
     * Collects the non-null guard, effect and trigger in that order. For example, with no guard
     * but an effect and a trigger it returns [effect, trigger]; with none of them it returns an
     * empty list.
     */
    private List parts() {
        List list = new ArrayList(3);
        if (guard != null) {
            list.add(guard);
        }
        if (effect != null) {
            list.add(effect);
        }
        if (trigger != null) {
            list.add(trigger);
        }
        return list;
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // Namespace priority: the owning state of an internal transition comes first, then the
        // state machine, then the inherited namespace.
        if (internalTransitionInv != null) {
            return internalTransitionInv;
        }
        return (stateMachine != null) ? stateMachine : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(parts());
        return list;
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.add(source);
        list.add(target);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(parts());
        return list;
    }

    /** Also adds the guard, effect and trigger. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // The parts are added whatever leaveRelated is; the flag is only passed on to the helper.
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, parts());
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "tr0", source);
        putRef(table, "tr1", target);
        putRef(table, "tr2", guard);
        putRef(table, "tr3", effect);
        putRef(table, "tr4", trigger);
        putRef(table, "tr5", internalTransitionInv);
        putRef(table, "tr6", stateMachine);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Reads its own fields before super.restoreState, the reverse of storeState, which writes
        // super's keys first and then tr0 to tr6.
        source = (UStateVertex) getRef(table, "tr0", source);
        target = (UStateVertex) getRef(table, "tr1", target);
        guard = (UGuard) getRef(table, "tr2", guard);
        effect = (UAction) getRef(table, "tr3", effect);
        trigger = (UEvent) getRef(table, "tr4", trigger);
        internalTransitionInv = (UState) getRef(table, "tr5", internalTransitionInv);
        stateMachine = (UStateMachine) getRef(table, "tr6", stateMachine);
        super.restoreState(table);
    }
}
