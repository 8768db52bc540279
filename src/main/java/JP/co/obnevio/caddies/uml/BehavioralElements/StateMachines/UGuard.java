package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

/**
 * The guard condition of a transition; its name is the condition text.
 */
public interface UGuard extends UModelElement {

    /** Returns the condition expression, or null. */
    UExpression getExpression();

    /** Returns the guarded transition. */
    UTransition getTransition();

    /** Sets the guarded transition (the transition takes this guard). */
    void setTransition(UTransition transition);
}
