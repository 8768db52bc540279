package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A message of an interaction from a sender to a receiver (a classifier role or a gate).
 */
public interface UMessage extends UModelElement {

    /** Returns the sender (a classifier role or a gate), or null. */
    UModelElement getSender();

    /** Sets the sender (a classifier role lists this message back). */
    void setSender(UModelElement sender);

    /** Returns the receiver (a classifier role or a gate), or null. */
    UModelElement getReceiver();

    /** Sets the receiver (a classifier role lists this message back). */
    void setReceiver(UModelElement receiver);

    /** Returns the action the message invokes, or null. */
    UAction getAction();

    /** Sets the action the message invokes. */
    void setAction(UAction action);

    /** Returns the interaction, or null. */
    UInteraction getInteraction();

    /** Sets the interaction (the interaction lists this message). */
    void setInteraction(UInteraction interaction);

    /** Whether the message creates its receiver. */
    boolean isCreateMsg();

    /** Sets whether the message creates its receiver. */
    void setCreateMsg(boolean create);

    /** Whether the message destroys its receiver. */
    boolean isDestroyMsg();

    /** Sets whether the message destroys its receiver. */
    void setDestroyMsg(boolean destroy);

    /** Whether the message is a reply. */
    boolean isReturnMsg();

    /** Sets whether the message is a reply. */
    void setReturnMsg(boolean reply);

    /** Whether the message comes from an unknown sender. */
    boolean isFoundMessage();

    /** Sets whether the message comes from an unknown sender. */
    void setFoundMessage(boolean found);

    /** Whether the message goes to an unknown receiver. */
    boolean isLostMessage();

    /** Sets whether the message goes to an unknown receiver. */
    void setLostMessage(boolean lost);
}
