package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A combined fragment of a sequence diagram: a frame split into operands, enclosing messages and
 * fragments.
 */
public interface ICombinedFragmentPresentation extends ILabelPresentation {

    /** Encloses the presentation. */
    void addSubElement(IJomtPresentation element);

    /** Stops enclosing the presentation. */
    void removeSubElement(IJomtPresentation element);

    /** Returns the enclosed presentations. */
    List getAllSubElements();

    /** Returns the enclosed fragments, recursively. */
    List getAllOwnedFragments();

    /** Returns the enclosed messages, recursively. */
    List getAllOwnedMessages();

    /** Adds the messages of the enclosed fragments to the list and returns it. */
    List getAllOwnedOwnedMessages(List result);

    /** Returns the enclosed fragments from the operand on. */
    List getFragmentsDownFrom(int index);

    /** Returns the enclosed messages from the operand on. */
    List getMessagesDownFrom(int index);

    /** Returns the offset of the operand from the top. */
    double getOperandOffset(int index);

    /** Sets the offset of the operand from the top. */
    void setOperandOffset(int index, double offset);

    /** Returns the offsets of the operands. */
    List getOperandOffsets();

    /** Returns the enclosing fragment, or null. */
    ICombinedFragmentPresentation getParentCombinedFragment();
}
