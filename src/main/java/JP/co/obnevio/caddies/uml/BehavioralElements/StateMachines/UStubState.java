package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A stub standing for a state inside a submachine.
 */
public interface UStubState extends UStateVertex {

    /** Returns the path name of the state it stands for. */
    String getReferenceState();

    /** Sets the path name of the state it stands for. */
    void setReferenceState(String referenceState);
}
