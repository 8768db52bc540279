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

    /** Adds an argument (and sets its action). */
    void addActualArgument(UArgument argument);

    /** Removes an argument. */
    void removeActualArgument(UArgument argument);

    /** Returns the operation called, or null. */
    UOperation getOperation();

    /** Sets the operation called. */
    void setOperation(UOperation operation);

    /** Returns the state of which this is the entry action, or null. */
    UState getEntryInv();

    /** Sets the state of which this is the entry action. */
    void setEntryInv(UState state);

    /** Returns the state of which this is the exit action, or null. */
    UState getExitInv();

    /** Sets the state of which this is the exit action. */
    void setExitInv(UState state);

    /** Returns the state of which this is the do activity, or null. */
    UState getDoActivityInv();

    /** Sets the state of which this is the do activity. */
    void setDoActivityInv(UState state);
}
