package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.List;

/**
 * An action: a state's entry, exit or do activity, a transition's effect, a message's action.
 * Its name is the action text.
 */
public interface UAction extends UModelElement {

    /** Returns the arguments, in order. */
    List getActualArguments();

    /** Returns the operation called, or null. */
    UOperation getOperation();

    /** Returns the state of which this is the entry action, or null. */
    UState getEntryInv();

    /** Returns the state of which this is the exit action, or null. */
    UState getExitInv();

    /** Returns the state of which this is the do activity, or null. */
    UState getDoActivityInv();
}
