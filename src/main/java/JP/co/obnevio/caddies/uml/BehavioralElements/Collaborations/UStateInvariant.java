package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A condition that holds on a lifeline at a point of an interaction; its name is the condition.
 */
public interface UStateInvariant extends UInteractionFragment {
}
