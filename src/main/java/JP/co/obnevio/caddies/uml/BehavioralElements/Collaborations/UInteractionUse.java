package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A reference to another interaction ("ref" fragment).
 */
public interface UInteractionUse extends UInteractionFragment {
}
