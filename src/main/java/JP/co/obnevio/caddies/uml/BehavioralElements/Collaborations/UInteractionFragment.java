package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A piece of an interaction, maybe nested in an operand of a combined fragment.
 */
public interface UInteractionFragment extends UModelElement {

    /** Returns the operand enclosing this fragment, or null. */
    UInteractionOperand getEnclosingOperand();

    /** Moves the fragment into an operand (the operand lists it). */
    void setEnclosingOperand(UInteractionOperand operand);
}
