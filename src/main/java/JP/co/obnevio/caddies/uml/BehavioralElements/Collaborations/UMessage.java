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

    /** Whether the message creates its receiver. */
    boolean isCreateMsg();

    /** Whether the message destroys its receiver. */
    boolean isDestroyMsg();

    /** Whether the message is a reply. */
    boolean isReturnMsg();

    /** Whether the message comes from an unknown sender. */
    boolean isFoundMessage();

    /** Whether the message goes to an unknown receiver. */
    boolean isLostMessage();
}
