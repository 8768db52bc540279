package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

/**
 * An argument of an action.
 */
public interface UArgument extends UModelElement {

    /** Returns the value expression, or null. */
    UExpression getValue();

    /** Sets the value expression. */
    void setValue(UExpression value);

    /** Returns the action. */
    UAction getAction();

    /** Sets the action (the action lists this argument). */
    void setAction(UAction action);
}
