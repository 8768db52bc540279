package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A statechart (or, as subclass, activity) diagram and the state machine it shows, linked at
 * both ends.
 */
public class UStateChartDiagramImp extends UDiagramImp implements UStateChartDiagram {

    static final long serialVersionUID = 1044212908370425021L;

    private UStateMachine stateMachine;

    /**
     * Makes the diagram; its type is "Activity Diagram" for activity diagrams, else
     * "StateChart Diagram".
     */
    public UStateChartDiagramImp() {
        super();
        // The test on this sees the subclass's interfaces even inside this constructor, so an
        // activity diagram gets its type here.
        setDiagramType((this instanceof UActivityDiagram) ? "Activity Diagram"
            : "StateChart Diagram");
    }

    /** {@inheritDoc} */
    public UStateMachine getStateMachine() {
        return stateMachine;
    }

    /** {@inheritDoc} */
    public void setStateMachine(UStateMachine sm) {
        // An unchanged machine returns early, which ends the call back from sm.setDiagram.
        if (sm == stateMachine) {
            return;
        }
        UStateMachine old = stateMachine;
        stateMachine = sm;
        setChanged();
        // The old machine is cleared only while it still shows this diagram.
        if (old != null && old.getDiagram() == this) {
            old.setDiagram(null);
        }
        if (sm != null) {
            sm.setDiagram(this);
        }
    }

    /**
     * Returns a copy whose state machine is a copy too.
     */
    public Object mergeClone() {
        UStateChartDiagramImp copy = (UStateChartDiagramImp) super.mergeClone();
        // Without this, both diagrams would share one machine. The field is set directly, so the
        // cloned machine's diagram is not pointed at the copy.
        if (stateMachine != null) {
            copy.stateMachine = (UStateMachine) stateMachine.clone();
        }
        return copy;
    }

    /** Also adds the state machine. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (stateMachine != null) {
            List subset = new ArrayList();
            subset.add(stateMachine);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        // A diagram without a machine adds nothing.
        if (stateMachine != null) {
            list.add(stateMachine);
        }
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "sd0", stateMachine);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        stateMachine = (UStateMachine) getRef(table, "sd0", stateMachine);
        super.restoreState(table);
    }
}
