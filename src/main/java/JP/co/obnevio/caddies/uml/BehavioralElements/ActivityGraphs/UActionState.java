package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;

/**
 * An action state of an activity graph.
 */
public interface UActionState extends USimpleState {

    /** Sets whether the action runs dynamically (several times concurrently). */
    void setDynamicStatus(boolean isDynamic);

    /** Returns whether the action runs dynamically. */
    boolean setDynamicStatus();

    /** Returns the dynamic argument lists. */
    UArgListsExpression getDynamicArguments();

    /** Returns the dynamic multiplicity. */
    UMultiplicity getDynamicMultiplicity();
}
