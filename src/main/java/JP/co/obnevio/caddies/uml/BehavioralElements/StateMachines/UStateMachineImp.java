/*
 * Ties a state machine to its context element, top state, transitions, diagram and the submachine
 * states that invoke it. Every link except top is two-way. The setters and the add/remove methods
 * update the other end, and same-value and contains checks end any call that comes back. Top and
 * the transitions go into the XMI and merge lists, the diagram joins them for survive-together
 * gathering, and the context serves as the XMI namespace when it is set. All five fields go into
 * undo snapshots under the sm keys, with lists stored as copies.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A state machine. Context, transitions, diagram and invoking submachine states are linked at
 * both ends.
 */
public class UStateMachineImp extends UModelElementImp implements UStateMachine {

    static final long serialVersionUID = -6817385536330221962L;

    /**
     * Element whose behaviour this machine is. That element's behaviour list holds this machine
     * back.
     */
    private UModelElement context;

    private UState top;

    /**
     * Transitions of this machine, each pointing back here through its state machine.
     */
    private List transition = new ArrayList(0);

    private UDiagram diagram;

    /**
     * Submachine states that invoke this machine, each pointing back through its submachine.
     */
    private List submachineInv = new ArrayList(0);

    /** {@inheritDoc} */
    public UModelElement getContext() {
        return context;
    }

    /** {@inheritDoc} */
    public void setContext(UModelElement element) {
        // Without this check, setting the same context would remove this machine from the
        // element's behaviours, add it again and mark a change.
        if (element == context) {
            return;
        }
        UModelElement old = context;
        context = element;
        setChanged();
        // The old context drops this machine from its behaviours before the new context adds it.
        if (old != null) {
            old.removeBehavior(this);
        }
        if (element != null) {
            element.addBehavior(this);
        }
    }

    /** {@inheritDoc} */
    public UState getTop() {
        return top;
    }

    /** {@inheritDoc} */
    public void setTop(UState top) {
        // Top has no back-link, so it is simply assigned.
        this.top = top;
        setChanged();
    }

    /** {@inheritDoc} */
    public void addTransition(UTransition t) {
        // Each transition is listed at most once. Adding one also points that transition's state
        // machine here.
        if (!transition.contains(t)) {
            transition.add(t);
            setChanged();
            t.setStateMachine(this);
        }
    }

    /** {@inheritDoc} */
    public void removeTransition(UTransition t) {
        if (transition.remove(t)) {
            setChanged();
            // Cleared only while the transition still names this machine, so a transition already
            // moved to another machine is left alone.
            if (t.getStateMachine() == this) {
                t.setStateMachine(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UDiagram getDiagram() {
        return diagram;
    }

    /** {@inheritDoc} */
    public void setDiagram(UDiagram d) {
        if (d == diagram) {
            return;
        }
        UDiagram old = diagram;
        diagram = d;
        setChanged();
        // Only a statechart diagram holds a state machine link, so other diagram types are stored
        // without back-link updates. The old diagram is cleared only while it still shows this
        // machine.
        if (old instanceof UStateChartDiagram
                && ((UStateChartDiagram) old).getStateMachine() == this) {
            ((UStateChartDiagram) old).setStateMachine(null);
        }
        // UStateChartDiagramImp.setStateMachine calls setDiagram(this) back. Because diagram
        // already equals d, the check at the top returns, and the exchange stops after one round.
        if (d instanceof UStateChartDiagram) {
            ((UStateChartDiagram) d).setStateMachine(this);
        }
    }

    /** {@inheritDoc} */
    public List getSubmahinceInvs() {
        // Returns the live list itself, not a copy.
        return submachineInv;
    }

    /** {@inheritDoc} */
    public void addSubmachineInv(USubmachineState state) {
        // Duplicates are ignored. A new invoker gets its submachine pointed here.
        if (!submachineInv.contains(state)) {
            submachineInv.add(state);
            setChanged();
            state.setSubmachine(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSubmachineInv(USubmachineState state) {
        if (submachineInv.remove(state)) {
            setChanged();
            // Cleared only while the state still names this machine as its submachine.
            if (state.getSubmachine() == this) {
                state.setSubmachine(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // With no context, the inherited namespace is used.
        return (context != null) ? context : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        // Top comes before the transitions, and a null top is skipped.
        List list = super.getXMISubset();
        if (top != null) {
            list.add(top);
        }
        list.addAll(transition);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        if (top != null) {
            list.add(top);
        }
        list.addAll(transition);
        return list;
    }

    /**
     * Also adds the top state, the transitions and the diagram.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // The subset holds the transitions, then top, then the diagram, leaving out a null top or
        // diagram. Unlike the XMI and merge lists, it includes the diagram.
        List subset = new ArrayList(transition);
        if (top != null) {
            subset.add(top);
        }
        if (diagram != null) {
            subset.add(diagram);
        }
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "sm0", context);
        putRef(table, "sm1", top);
        // Lists are stored as copies, while single references go through putRef.
        table.put("sm2", new ArrayList(transition));
        putRef(table, "sm3", diagram);
        table.put("sm4", new ArrayList(submachineInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // This class's fields are restored before super.restoreState, the reverse of storeState.
        context = (UModelElement) getRef(table, "sm0", context);
        top = (UState) getRef(table, "sm1", top);
        transition = getList(table, "sm2", transition);
        diagram = (UDiagram) getRef(table, "sm3", diagram);
        submachineInv = getList(table, "sm4", submachineInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UStateMachineImp copy = (UStateMachineImp) super.clone();
        // Both lists are copied, so the clone and the original can gain or lose transitions and
        // invokers independently. Context, top and diagram stay as super.clone set them.
        copy.transition = new ArrayList(transition);
        copy.submachineInv = new ArrayList(submachineInv);
        return copy;
    }
}
