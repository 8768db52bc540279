/*
 * Holds a message's sender, receiver, action and five kind flags, and keeps a classifier-role
 * sender's or receiver's inverse list in step whenever that end changes. Sender and receiver go
 * into the XMI reference list, while the action is carried along when survive-together elements
 * are gathered. storeState and restoreState move every field into and out of an undo table under
 * the ms keys, and clone gives the copy its own flag array.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A message. Classifier-role sender and receiver are linked at both ends.
 */
public class UMessageImp extends UModelElementImp implements UMessage {

    static final long serialVersionUID = 6660371128245906931L;

    /**
     * Sender end. When it is a classifier role, that role's sender inverse list holds this
     * message.
     */
    private UModelElement sender;

    /**
     * Receiver end. When it is a classifier role, that role's receiver inverse list holds this
     * message.
     */
    private UModelElement receiver;

    /**
     * Action of this message, included when survive-together elements are collected.
     */
    private UAction action;

    /** Flags: create, destroy, return, found, lost. */
    private boolean[] kinds = new boolean[5];

    /** {@inheritDoc} */
    public UModelElement getSender() {
        return sender;
    }

    /** {@inheritDoc} */
    public void setSender(UModelElement s) {
        // Setting the same sender returns at once, so the role's inverse list is not touched and
        // no change is marked.
        if (s == sender) {
            return;
        }
        UModelElement old = sender;
        sender = s;
        setChanged();
        // Only classifier roles keep inverse lists, so any other element, or null, is stored
        // without back-link updates. Moving a message from role A to role B removes it from A's
        // list and adds it to B's.
        if (old instanceof UClassifierRole) {
            ((UClassifierRole) old).removeSenderInv(this);
        }
        if (s instanceof UClassifierRole) {
            ((UClassifierRole) s).addSenderInv(this);
        }
    }

    /** {@inheritDoc} */
    public UModelElement getReceiver() {
        return receiver;
    }

    /** {@inheritDoc} */
    public void setReceiver(UModelElement r) {
        // Same pattern as setSender, but it uses the receiver inverse lists.
        if (r == receiver) {
            return;
        }
        UModelElement old = receiver;
        receiver = r;
        setChanged();
        if (old instanceof UClassifierRole) {
            ((UClassifierRole) old).removeReceiverInv(this);
        }
        if (r instanceof UClassifierRole) {
            ((UClassifierRole) r).addReceiverInv(this);
        }
    }

    /** {@inheritDoc} */
    public UAction getAction() {
        return action;
    }

    /** {@inheritDoc} */
    public boolean isCreateMsg() {
        return kinds[0];
    }

    /** {@inheritDoc} */
    public boolean isDestroyMsg() {
        return kinds[1];
    }

    /** {@inheritDoc} */
    public boolean isReturnMsg() {
        return kinds[2];
    }

    /** {@inheritDoc} */
    public boolean isFoundMessage() {
        return kinds[3];
    }

    /** {@inheritDoc} */
    public boolean isLostMessage() {
        return kinds[4];
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        // Appends sender and then receiver to the list that the superclass builds.
        list.add(sender);
        list.add(receiver);
        return list;
    }

    /** Also adds the action. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // The action is wrapped in a one-element list because the helper takes a list of
        // sub-elements. With no action, nothing is added.
        if (action != null) {
            List subset = new ArrayList();
            subset.add(action);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        // The cast relies on element being a UMessage. Only the five kind flags are compared here,
        // index 0 (create) through 4 (lost).
        UMessage m = (UMessage) element;
        return kinds[0] == m.isCreateMsg() && kinds[1] == m.isDestroyMsg()
            && kinds[2] == m.isReturnMsg() && kinds[3] == m.isFoundMessage()
            && kinds[4] == m.isLostMessage();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ms0", sender);
        putRef(table, "ms1", receiver);
        putRef(table, "ms2", action);
        // The flag array is cloned, so later changes to kinds leave the stored snapshot as it was.
        table.put("ms4", kinds.clone());
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        sender = (UModelElement) getRef(table, "ms0", sender);
        receiver = (UModelElement) getRef(table, "ms1", receiver);
        action = (UAction) getRef(table, "ms2", action);
        // A missing ms4 entry leaves the current flags unchanged. A present one is cloned, so the
        // table's array is not shared with this message.
        if (table.get("ms4") != null) {
            kinds = (boolean[]) ((boolean[]) table.get("ms4")).clone();
        }
        // This class's fields are restored before the superclass's, the reverse of the order used
        // in storeState.
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UMessageImp copy = (UMessageImp) super.clone();
        // Gives the copy its own flag array, so a kind change on one does not show through in the
        // other.
        copy.kinds = (boolean[]) kinds.clone();
        return copy;
    }
}
