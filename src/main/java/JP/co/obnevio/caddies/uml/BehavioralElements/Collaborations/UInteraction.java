package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * An interaction: the messages and fragments of a sequence or collaboration diagram.
 */
public interface UInteraction extends UModelElement {

    /** Returns the collaboration, or null. */
    UCollaboration getContext();

    /** Adds a message (and sets its interaction). */
    void addMessage(UMessage message);
}
