package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A stimulus sent from one instance to another.
 */
public interface UStimulus extends UModelElement {

    /** Returns the sender. */
    UInstance getSender();

    /** Sets the sender. */
    void setSender(UInstance sender);

    /** Returns the receiver. */
    UInstance getReceiver();

    /** Sets the receiver. */
    void setReceiver(UInstance receiver);

    /** Returns the action dispatched, or null. */
    UAction getDispatchAction();

    /** Sets the action dispatched. */
    void setDispatchAction(UAction action);
}
