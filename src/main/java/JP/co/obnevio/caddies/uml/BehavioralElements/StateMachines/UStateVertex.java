package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A vertex of a state machine: the source or target of transitions, inside a composite state.
 */
public interface UStateVertex extends UModelElement {

    /** Returns the composite state containing this vertex, or null. */
    UCompositeState getContainer();

    /** Moves the vertex into a composite state (the state lists it among its subvertices). */
    void setContainer(UCompositeState container);

    /** Returns the transitions ending here. */
    List getIncomings();

    /** Adds a transition ending here (and sets its target). */
    void addIncoming(UTransition transition);

    /** Removes a transition ending here. */
    void removeIncoming(UTransition transition);

    /** Returns the transitions leaving here. */
    List getOutgoings();

    /** Adds a transition leaving here (and sets its source). */
    void addOutgoing(UTransition transition);

    /** Removes a transition leaving here. */
    void removeOutgoing(UTransition transition);
}
