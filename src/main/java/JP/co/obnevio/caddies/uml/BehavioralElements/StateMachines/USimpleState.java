package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A state without subvertices.
 */
public interface USimpleState extends UState {
}
