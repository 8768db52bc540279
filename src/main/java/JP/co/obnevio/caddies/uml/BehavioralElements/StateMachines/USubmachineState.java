package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A state that invokes another state machine.
 */
public interface USubmachineState extends UCompositeState {

    /** Returns the invoked state machine, or null. */
    UStateMachine getSubmachine();

    /** Sets the invoked state machine (the machine lists this state back). */
    void setSubmachine(UStateMachine submachine);
}
