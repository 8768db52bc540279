package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A state machine: a top state, the transitions, the element it describes (its context) and the
 * diagram that shows it.
 */
public interface UStateMachine extends UModelElement {

    /** Returns the element whose behaviour this machine is, or null. */
    UModelElement getContext();

    /** Sets the element whose behaviour this machine is (the element lists it as behaviour). */
    void setContext(UModelElement context);

    /** Returns the top state. */
    UState getTop();

    /** Adds a transition (and sets its state machine). */
    void addTransition(UTransition transition);

    /** Removes a transition. */
    void removeTransition(UTransition transition);

    /** Returns the diagram showing this machine, or null. */
    UDiagram getDiagram();

    /** Sets the diagram showing this machine. */
    void setDiagram(UDiagram diagram);

    /** Returns the submachine states that invoke this machine. */
    List getSubmahinceInvs();

    /** Adds a submachine state that invokes this machine. */
    void addSubmachineInv(USubmachineState state);

    /** Removes a submachine state that invokes this machine. */
    void removeSubmachineInv(USubmachineState state);
}
