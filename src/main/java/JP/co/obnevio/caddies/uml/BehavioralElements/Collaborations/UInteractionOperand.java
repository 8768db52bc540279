package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.List;

/**
 * An operand of a combined fragment: a guard and the fragments it holds.
 */
public interface UInteractionOperand extends UInteractionFragment {

    /** Returns the combined fragment, or null. */
    UCombinedFragment getEnclosingFragment();

    /** Returns the fragments inside, in order. */
    List getFragments();

    /** Adds a fragment inside (and sets its enclosing operand). */
    void addFragment(UInteractionFragment fragment);

    /** Removes a fragment inside. */
    void removeFragment(UInteractionFragment fragment);
}
