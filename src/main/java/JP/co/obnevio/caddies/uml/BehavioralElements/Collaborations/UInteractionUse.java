package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

/**
 * A reference to another interaction ("ref" fragment).
 */
public interface UInteractionUse extends UInteractionFragment {

    /** Returns the interaction referred to, or null. */
    UInteraction getRefersTo();

    /** Sets the interaction referred to. */
    void setRefersTo(UInteraction interaction);
}
