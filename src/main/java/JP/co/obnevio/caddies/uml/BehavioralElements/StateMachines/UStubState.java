package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A stub standing for a state inside a submachine.
 */
public interface UStubState extends UStateVertex {
}
