package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A synch state between concurrent regions.
 */
public interface USynchState extends UStateVertex {
}
