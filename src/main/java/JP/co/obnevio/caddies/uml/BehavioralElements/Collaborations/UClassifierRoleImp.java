/*
 * A classifier role that keeps two lists of messages, those it sends and those it receives, in
 * step with each message's sender and receiver. Adding a message passes this role to the message's
 * setter. Removing one clears the message's end only while it still names this role. The base
 * classifier is exported as an XMI reference, and all three fields are saved to and restored from
 * the state table under keys "cr0" to "cr2".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A classifier role. The messages sent and received are linked at both ends.
 */
public class UClassifierRoleImp extends UClassifierImp implements UClassifierRole {

    static final long serialVersionUID = 7063812270195380571L;

    private UClassifier base;

    private List senderInv = new ArrayList(0);

    private List receiverInv = new ArrayList(0);

    /** {@inheritDoc} */
    public UClassifier getBase() {
        return base;
    }

    /** {@inheritDoc} */
    public List getSenderInvs() {
        return senderInv;
    }

    /** {@inheritDoc} */
    public void addSenderInv(UMessage m) {
        // The contains check makes a second add of the same message a no-op, such as a call back
        // from setSender.
        if (!senderInv.contains(m)) {
            senderInv.add(m);
            setChanged();
            m.setSender(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSenderInv(UMessage m) {
        if (senderInv.remove(m)) {
            setChanged();
            // A message already given another sender keeps it; only one still naming this role is
            // cleared.
            if (m.getSender() == this) {
                m.setSender(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getReceiverInvs() {
        return receiverInv;
    }

    /** {@inheritDoc} */
    public void addReceiverInv(UMessage m) {
        if (!receiverInv.contains(m)) {
            receiverInv.add(m);
            setChanged();
            m.setReceiver(this);
        }
    }

    /** {@inheritDoc} */
    public void removeReceiverInv(UMessage m) {
        if (receiverInv.remove(m)) {
            setChanged();
            if (m.getReceiver() == this) {
                m.setReceiver(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (base != null) {
            list.add(base);
        }
        return list;
    }

    /** Unless relations are left, also adds the messages sent and received. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (!leaveRelated) {
            // A message this role both sends and receives is in both lists, so it appears in the
            // subset twice.
            List subset = new ArrayList(senderInv);
            subset.addAll(receiverInv);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "cr0", base);
        table.put("cr1", new ArrayList(senderInv));
        table.put("cr2", new ArrayList(receiverInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        base = (UClassifier) getRef(table, "cr0", base);
        senderInv = getList(table, "cr1", senderInv);
        receiverInv = getList(table, "cr2", receiverInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UClassifierRoleImp copy = (UClassifierRoleImp) super.clone();
        // The copy gets its own lists, so adding or removing messages on either object leaves the
        // other's lists unchanged.
        copy.senderInv = new ArrayList(senderInv);
        copy.receiverInv = new ArrayList(receiverInv);
        return copy;
    }
}
