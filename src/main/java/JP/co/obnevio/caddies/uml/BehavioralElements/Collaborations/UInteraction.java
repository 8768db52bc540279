package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * An interaction: the messages and fragments of a sequence or collaboration diagram.
 */
public interface UInteraction extends UModelElement {

    /** Returns the collaboration, or null. */
    UCollaboration getContext();

    /** Sets the collaboration (the collaboration lists this interaction). */
    void setContext(UCollaboration context);

    /** Returns the messages, in order. */
    List getMessages();

    /** Adds a message (and sets its interaction). */
    void addMessage(UMessage message);

    /** Removes a message. */
    void removeMessage(UMessage message);

    /** Returns the fragments (combined fragments, uses, invariants), in order. */
    List getFragments();

    /** Adds a fragment. */
    void addFragment(UInteractionFragment fragment);

    /** Removes a fragment. */
    void removeFragment(UInteractionFragment fragment);

    /** Returns the gates on the frame. */
    List getFormalGates();

    /** Adds a gate (and sets its interaction). */
    void addFormalGate(UGate gate);

    /** Removes a gate. */
    void removeFormalGate(UGate gate);
}
