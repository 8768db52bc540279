package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.List;

/**
 * An operand of a combined fragment: a guard and the fragments it holds.
 */
public interface UInteractionOperand extends UInteractionFragment {

    /** Returns the combined fragment, or null. */
    UCombinedFragment getEnclosingFragment();

    /** Sets the combined fragment (the fragment lists this operand). */
    void setEnclosingFragment(UCombinedFragment fragment);

    /** Returns the fragments inside, in order. */
    List getFragments();

    /** Adds a fragment inside (and sets its enclosing operand). */
    void addFragment(UInteractionFragment fragment);

    /** Removes a fragment inside. */
    void removeFragment(UInteractionFragment fragment);

    /** Returns the guard text, "" when none. */
    String getGuard();

    /** Sets the guard text. */
    void setGuard(String guard);
}
