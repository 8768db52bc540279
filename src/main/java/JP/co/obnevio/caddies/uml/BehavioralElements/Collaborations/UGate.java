package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A gate on the frame of an interaction, the far end of a message that leaves the frame.
 */
public interface UGate extends UModelElement {

    /** Returns the interaction whose frame holds the gate, or null. */
    UInteraction getInteraction();
}
