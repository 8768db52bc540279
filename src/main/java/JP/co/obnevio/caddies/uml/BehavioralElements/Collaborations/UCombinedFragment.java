package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.List;

/**
 * A combined fragment (alt, opt, loop, par, ...) made of operands.
 */
public interface UCombinedFragment extends UInteractionFragment {

    /** Returns the operands, in order. */
    List getOperands();

    /** Adds an operand (and sets its enclosing fragment). */
    void addOperand(UInteractionOperand operand);

    /** Removes an operand. */
    void removeOperand(UInteractionOperand operand);

    /** Returns the operator, such as "alt". */
    String getInteractionOperator();

    /** Sets the operator. */
    void setInteractionOperator(String operator);
}
