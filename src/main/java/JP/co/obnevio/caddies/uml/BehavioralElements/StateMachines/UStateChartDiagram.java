package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * A statechart diagram: the diagram of a state machine.
 */
public interface UStateChartDiagram extends UDiagram {

    /** Returns the state machine shown. */
    UStateMachine getStateMachine();

    /** Sets the state machine shown (the machine knows this diagram back). */
    void setStateMachine(UStateMachine stateMachine);
}
