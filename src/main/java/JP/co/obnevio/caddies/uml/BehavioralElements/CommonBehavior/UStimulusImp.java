package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

/**
 * A stimulus.
 */
public class UStimulusImp extends UModelElementImp implements UStimulus {

    static final long serialVersionUID = 2994708351427303717L;

    private UInstance sender;

    private UInstance receiver;

    private UAction dispatchAction;

    /** {@inheritDoc} */
    public UInstance getSender() {
        return sender;
    }

    /** {@inheritDoc} */
    public void setSender(UInstance sender) {
        this.sender = sender;
        setChanged();
    }

    /** {@inheritDoc} */
    public UInstance getReceiver() {
        return receiver;
    }

    /** {@inheritDoc} */
    public void setReceiver(UInstance receiver) {
        this.receiver = receiver;
        setChanged();
    }

    /** {@inheritDoc} */
    public UAction getDispatchAction() {
        return dispatchAction;
    }

    /** {@inheritDoc} */
    public void setDispatchAction(UAction action) {
        dispatchAction = action;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "sti0", sender);
        putRef(table, "sti1", receiver);
        putRef(table, "sti2", dispatchAction);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        sender = (UInstance) getRef(table, "sti0", sender);
        receiver = (UInstance) getRef(table, "sti1", receiver);
        dispatchAction = (UAction) getRef(table, "sti2", dispatchAction);
        super.restoreState(table);
    }
}
