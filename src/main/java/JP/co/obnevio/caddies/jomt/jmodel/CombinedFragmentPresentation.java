package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A combined fragment of a sequence diagram: a frame with its operator in the tab, split across
 * by the operands. The offsets of the dividers are kept from the top of the frame: divider k
 * (k from 1) is the top of operand k; operand 0 starts at the top. The frame encloses the
 * presentations of the fragments in its operands (its sub elements) and keeps the size it is
 * given: it does not shrink to its label.
 */
public class CombinedFragmentPresentation extends LabelPresentation
        implements ICombinedFragmentPresentation {

    static final long serialVersionUID = -4473166532807913820L;

    /** The enclosed presentations. */
    protected List subElements = new ArrayList(0);

    /** The offsets of the operand dividers from the top, divider 1 first. */
    protected List operandOffsets = new ArrayList(0);

    /**
     * Creates a combined fragment that keeps the size it is given.
     */
    public CombinedFragmentPresentation() {
        // Turns off the inherited auto-resize so the frame keeps the size it is given.
        doAutoResize = false;
    }

    /** Returns the operator of the combined fragment (such as "alt"), shown in the tab. */
    public String getLabel() {
        if (model instanceof UCombinedFragment) {
            return ((UCombinedFragment) model).getInteractionOperator();
        }
        return super.getLabel();
    }

    /**
     * Encloses the presentation; a combined fragment that enclosed it before lets it go.
     */
    public void addSubElement(IJomtPresentation element) {
        // The old frame must let go first, while the element still points at it, because its
        // removeSubElement clears the container only when the container is that frame. This frame
        // takes it over afterwards.
        if (element.getContainer() instanceof ICombinedFragmentPresentation
                && element.getContainer() != this) {
            ((ICombinedFragmentPresentation) element.getContainer()).removeSubElement(element);
        }
        // A duplicate add changes nothing and marks nothing changed.
        if (!subElements.contains(element)) {
            setChanged();
            subElements.add(element);
            element.setContainer(this);
        }
    }

    /** Stops enclosing the presentation. */
    public void removeSubElement(IJomtPresentation element) {
        // Marked changed even when the element was not enclosed.
        setChanged();
        subElements.remove(element);
        // An element already taken by another frame keeps that container.
        if (element.getContainer() == this) {
            element.setContainer(null);
        }
    }

    /** Returns the enclosed presentations. */
    public List getAllSubElements() {
        // The live list, unlike getOperandOffsets, which copies.
        return subElements;
    }

    /** Returns the enclosed fragments and, after each combined fragment, its own, recursively. */
    public List getAllOwnedFragments() {
        List result = new ArrayList();
        for (int i = 0; i < subElements.size(); i++) {
            addFragment(result, (IJomtPresentation) subElements.get(i));
        }
        return result;
    }

    /** Returns the enclosed messages and those of the enclosed combined fragments, recursively. */
    public List getAllOwnedMessages() {
        List result = new ArrayList();
        for (int i = 0; i < subElements.size(); i++) {
            addMessages(result, (IJomtPresentation) subElements.get(i));
        }
        return result;
    }

    /**
     * Adds the messages of the enclosed combined fragments, recursively, to the list (a new one
     * when null) and returns it.
     */
    public List getAllOwnedOwnedMessages(List result) {
        // Only nested frames contribute here; messages enclosed directly are not added.
        if (result == null) {
            result = new ArrayList();
        }
        for (int i = 0; i < subElements.size(); i++) {
            if (subElements.get(i) instanceof ICombinedFragmentPresentation) {
                result.addAll(((ICombinedFragmentPresentation) subElements.get(i)).getAllOwnedMessages());
            }
        }
        return result;
    }

    /**
     * Returns the enclosed fragments in the operands from the index on (the operand a fragment
     * is in comes from its model), each followed by the fragments it holds.
     */
    public List getFragmentsDownFrom(int index) {
        List result = new ArrayList();
        for (int i = 0; i < subElements.size(); i++) {
            IJomtPresentation p = (IJomtPresentation) subElements.get(i);
            // Messages are skipped before the operand test, so only fragments count.
            if (!(p instanceof IMessagePresentation) && getOperandIndex(p) >= index) {
                addFragment(result, p);
            }
        }
        return result;
    }

    /**
     * Returns the enclosed messages in the operands from the index on (the operand a message is
     * in is the one at its height), and those of the combined fragments there.
     */
    public List getMessagesDownFrom(int index) {
        List result = new ArrayList();
        for (int i = 0; i < subElements.size(); i++) {
            IJomtPresentation p = (IJomtPresentation) subElements.get(i);
            // A combined fragment in a matching operand brings all of its messages, whichever of
            // its own operands they sit in.
            if (getOperandIndex(p) >= index) {
                addMessages(result, p);
            }
        }
        return result;
    }

    private static void addFragment(List result, IJomtPresentation p) {
        if (p instanceof IMessagePresentation) {
            return;
        }
        result.add(p);
        if (p instanceof ICombinedFragmentPresentation) {
            result.addAll(((ICombinedFragmentPresentation) p).getAllOwnedFragments());
        }
    }

    private static void addMessages(List result, IJomtPresentation p) {
        if (p instanceof IMessagePresentation) {
            result.add(p);
        } else if (p instanceof ICombinedFragmentPresentation) {
            result.addAll(((ICombinedFragmentPresentation) p).getAllOwnedMessages());
        }
    }

    /**
     * Returns the index of the operand the enclosed presentation is in: the operand of its
     * fragment, or for a message the operand at its height.
     */
    private int getOperandIndex(IJomtPresentation p) {
        // indexOf gives -1 when the fragment has no enclosing operand or has one that is not this
        // frame's; the height decides then.
        if (p.getModel() instanceof UInteractionFragment && model instanceof UCombinedFragment) {
            int index = ((UCombinedFragment) model).getOperands().indexOf(
                ((UInteractionFragment) p.getModel()).getEnclosingOperand());
            if (index >= 0) {
                return index;
            }
        }
        int index = 0;
        // Walks down while the next divider lies at or above the element. Example: top at y 100,
        // offsets 40 and 90, message at y 150. 140 <= 150 but 190 > 150, so the message is in
        // operand 1. A message exactly on a divider belongs to the operand below it. The result
        // runs from 0 to the number of dividers.
        while (index < operandOffsets.size()
                && getLocation().y + getOperandOffset(index + 1) <= p.getLocation().y) {
            index++;
        }
        return index;
    }

    /** Returns the offset from the top of divider index (the top of operand index), from 1. */
    public double getOperandOffset(int index) {
        // Index runs from 1; 0 or an index past the last divider throws.
        return ((Double) operandOffsets.get(index - 1)).doubleValue();
    }

    /**
     * Sets the offset from the top of divider index (the top of operand index), from 1; the
     * divider after the last one is added.
     */
    public void setOperandOffset(int index, double offset) {
        setChanged();
        // The index may be at most one past the last divider, which appends; anything further
        // throws. Offsets are not sorted here.
        if (index - 1 == operandOffsets.size()) {
            operandOffsets.add(Double.valueOf(offset));
        } else {
            operandOffsets.set(index - 1, Double.valueOf(offset));
        }
    }

    /** Returns the offsets of the dividers from the top, divider 1 first. */
    public List getOperandOffsets() {
        // A copy; editing it does not move the dividers.
        return new ArrayList(operandOffsets);
    }

    /** Returns the combined fragment that encloses this one, or null. */
    public ICombinedFragmentPresentation getParentCombinedFragment() {
        if (container instanceof ICombinedFragmentPresentation) {
            return (ICombinedFragmentPresentation) container;
        }
        return null;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Copies, so later edits to the frame do not alter the stored state.
        h.put("CombinedFragmentPresentation.subElements", new ArrayList(subElements));
        h.put("CombinedFragmentPresentation.operandOffsets", new ArrayList(operandOffsets));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        List stored = (List) h.get("CombinedFragmentPresentation.subElements");
        // Copied again so the same stored state can be restored more than once. A missing key
        // gives an empty list.
        subElements = stored == null ? new ArrayList(0) : new ArrayList(stored);
        stored = (List) h.get("CombinedFragmentPresentation.operandOffsets");
        operandOffsets = stored == null ? new ArrayList(0) : new ArrayList(stored);
    }
}
