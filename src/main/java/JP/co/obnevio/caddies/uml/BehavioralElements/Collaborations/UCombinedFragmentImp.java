/*
 * A combined fragment holding an ordered list of operands and an operator string. Operands are
 * linked both ways through each operand's enclosing-fragment setter. They are appended to the
 * inherited XMI subset and added to the elements kept together with this fragment.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A combined fragment. Its operands are linked at both ends.
 */
public class UCombinedFragmentImp extends UInteractionFragmentImp implements UCombinedFragment {

    static final long serialVersionUID = -2983551081645102715L;

    private List operand = new ArrayList(1);

    /**
     * Never null: the setter maps null to "" and restoreState only overwrites it with a non-null
     * table value, so attributesEqual always calls equals on a string.
     */
    private String interactionOperator = "";

    /** {@inheritDoc} */
    public List getOperands() {
        return operand;
    }

    /** {@inheritDoc} */
    public void addOperand(UInteractionOperand o) {
        // A duplicate operand is ignored; o.setEnclosingFragment(this) detaches it from any
        // earlier fragment, and its call back here is stopped by this check.
        if (!operand.contains(o)) {
            operand.add(o);
            setChanged();
            o.setEnclosingFragment(this);
        }
    }

    /** {@inheritDoc} */
    public void removeOperand(UInteractionOperand o) {
        if (operand.remove(o)) {
            setChanged();
            if (o.getEnclosingFragment() == this) {
                o.setEnclosingFragment(null);
            }
        }
    }

    /** {@inheritDoc} */
    public String getInteractionOperator() {
        return interactionOperator;
    }

    /** {@inheritDoc} */
    public void setInteractionOperator(String operator) {
        interactionOperator = (operator == null) ? "" : operator;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(operand);
        return list;
    }

    /** Also adds the operands. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, new ArrayList(operand));
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // The cast runs only after the inherited check passes; an element that passes it but is
        // not a combined fragment throws ClassCastException.
        return super.attributesEqual(element) && interactionOperator.equals(
            ((UCombinedFragment) element).getInteractionOperator());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("cf0", new ArrayList(operand));
        table.put("cf1", interactionOperator);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        operand = getList(table, "cf0", operand);
        // A table without "cf1" keeps the current operator.
        if (table.get("cf1") != null) {
            interactionOperator = (String) table.get("cf1");
        }
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UCombinedFragmentImp copy = (UCombinedFragmentImp) super.clone();
        copy.operand = new ArrayList(operand);
        return copy;
    }
}
