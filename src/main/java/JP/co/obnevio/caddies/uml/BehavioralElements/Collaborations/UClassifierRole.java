package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * A role a classifier plays in a collaboration (a lifeline or object of an interaction).
 */
public interface UClassifierRole extends UClassifier {

    /** Returns the classifier playing the role, or null. */
    UClassifier getBase();

    /** Returns the messages this role sends. */
    List getSenderInvs();

    /** Adds a message this role sends. */
    void addSenderInv(UMessage message);

    /** Removes a message this role sends. */
    void removeSenderInv(UMessage message);

    /** Returns the messages this role receives. */
    List getReceiverInvs();

    /** Adds a message this role receives. */
    void addReceiverInv(UMessage message);

    /** Removes a message this role receives. */
    void removeReceiverInv(UMessage message);
}
