package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * The final state of a region; no transition leaves it.
 */
public interface UFinalState extends UState {
}
