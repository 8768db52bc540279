package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A transition between two vertices, with trigger, guard and effect; an internal transition
 * belongs to a state instead.
 */
public interface UTransition extends UModelElement {

    /** Returns the source vertex. */
    UStateVertex getSource();

    /** Sets the source vertex (the vertex lists this transition as outgoing). */
    void setSource(UStateVertex source);

    /** Returns the target vertex. */
    UStateVertex getTarget();

    /** Sets the target vertex (the vertex lists this transition as incoming). */
    void setTarget(UStateVertex target);

    /** Returns the guard, or null. */
    UGuard getGuard();

    /** Sets the guard (the guard knows this transition back). */
    void setGuard(UGuard guard);

    /** Returns the effect, or null. */
    UAction getEffect();

    /** Returns the trigger, or null. */
    UEvent getTrigger();

    /** Returns the state owning this as an internal transition, or null. */
    UState getInternalTransitionInv();

    /** Sets the state owning this as an internal transition. */
    void setInternalTransitionInv(UState state);

    /** Returns the state machine, or null. */
    UStateMachine getStateMachine();

    /** Sets the state machine (the machine lists this transition). */
    void setStateMachine(UStateMachine stateMachine);
}
