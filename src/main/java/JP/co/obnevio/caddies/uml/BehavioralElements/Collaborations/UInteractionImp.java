package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An interaction. Context, messages and gates are linked at both ends.
 */
public class UInteractionImp extends UModelElementImp implements UInteraction {

    static final long serialVersionUID = 1384019526373201874L;

    private UCollaboration context;

    private List message = new ArrayList(0);

    private List fragment = new ArrayList(0);

    private List formalGate = new ArrayList(0);

    /** {@inheritDoc} */
    public UCollaboration getContext() {
        return context;
    }

    /** {@inheritDoc} */
    public void setContext(UCollaboration c) {
        if (c == context) {
            return;
        }
        UCollaboration old = context;
        context = c;
        setChanged();
        if (old != null) {
            old.removeInteraction(this);
        }
        if (c != null) {
            c.addInteraction(this);
        }
    }

    /** {@inheritDoc} */
    public List getMessages() {
        return message;
    }

    /** {@inheritDoc} */
    public void addMessage(UMessage m) {
        if (!message.contains(m)) {
            message.add(m);
            setChanged();
            m.setInteraction(this);
        }
    }

    /** {@inheritDoc} */
    public void removeMessage(UMessage m) {
        if (message.remove(m)) {
            setChanged();
            if (m.getInteraction() == this) {
                m.setInteraction(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getFragments() {
        return fragment;
    }

    /** {@inheritDoc} */
    public void addFragment(UInteractionFragment f) {
        if (!fragment.contains(f)) {
            fragment.add(f);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeFragment(UInteractionFragment f) {
        if (fragment.remove(f)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getFormalGates() {
        return formalGate;
    }

    /** {@inheritDoc} */
    public void addFormalGate(UGate gate) {
        if (!formalGate.contains(gate)) {
            formalGate.add(gate);
            setChanged();
            gate.setInteraction(this);
        }
    }

    /** {@inheritDoc} */
    public void removeFormalGate(UGate gate) {
        if (formalGate.remove(gate)) {
            setChanged();
            if (gate.getInteraction() == this) {
                gate.setInteraction(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return (context != null) ? context : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(message);
        list.addAll(fragment);
        list.addAll(formalGate);
        return list;
    }

    /** Also adds the messages, fragments and gates. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        List subset = new ArrayList(message);
        subset.addAll(fragment);
        subset.addAll(formalGate);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ia0", context);
        table.put("ia1", new ArrayList(message));
        table.put("ia2", new ArrayList(fragment));
        table.put("ia3", new ArrayList(formalGate));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        context = (UCollaboration) getRef(table, "ia0", context);
        message = getList(table, "ia1", message);
        fragment = getList(table, "ia2", fragment);
        formalGate = getList(table, "ia3", formalGate);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UInteractionImp copy = (UInteractionImp) super.clone();
        copy.message = new ArrayList(message);
        copy.fragment = new ArrayList(fragment);
        copy.formalGate = new ArrayList(formalGate);
        return copy;
    }
}
