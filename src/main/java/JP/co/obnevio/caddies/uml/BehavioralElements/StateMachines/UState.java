package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;

import java.util.List;

/**
 * A state with entry, exit and do actions and internal transitions.
 */
public interface UState extends UStateVertex {

    /** Returns the entry action, or null. */
    UAction getEntry();

    /** Returns the exit action, or null. */
    UAction getExit();

    /** Returns the do activity, or null. */
    UAction getDoActivity();

    /** Returns the internal transitions. */
    List getInternalTransition();

    /** Adds an internal transition. */
    void addInternalTransition(UTransition transition);

    /** Removes an internal transition. */
    void removeInternalTransition(UTransition transition);

    /** Returns the classifiers-in-state naming this state. */
    List getInStatesInv();
}
