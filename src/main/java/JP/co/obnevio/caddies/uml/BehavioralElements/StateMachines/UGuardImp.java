/*
 * Holds a guard's condition expression and the transition it guards, and keeps that transition's
 * guard pointing back at this guard whenever the transition changes. The transition also serves as
 * the guard's XMI namespace. Both fields are saved to and restored from undo tables under the gd
 * keys.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.Hashtable;

/**
 * A guard. The transition is linked at both ends.
 */
public class UGuardImp extends UModelElementImp implements UGuard {

    static final long serialVersionUID = 5521870469283410937L;

    private UExpression expression;

    private UTransition transition;

    /** {@inheritDoc} */
    public UExpression getExpression() {
        return expression;
    }

    /** {@inheritDoc} */
    public void setExpression(UExpression expression) {
        this.expression = expression;
        setChanged();
    }

    /** {@inheritDoc} */
    public UTransition getTransition() {
        return transition;
    }

    /** {@inheritDoc} */
    public void setTransition(UTransition t) {
        // Setting the same transition returns at once, which also ends any call that t.setGuard
        // makes back into this method.
        if (t == transition) {
            return;
        }
        UTransition old = transition;
        transition = t;
        setChanged();
        // The old transition is cleared only while it still holds this guard, so a transition that
        // has already taken another guard keeps it.
        if (old != null && old.getGuard() == this) {
            old.setGuard(null);
        }
        if (t != null) {
            // If t.setGuard calls back here with t, the same-value check at the top returns at
            // once, because transition is already t.
            t.setGuard(this);
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // The guarded transition serves as the namespace, so a guard with no transition has none.
        return transition;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "gd0", expression);
        putRef(table, "gd1", transition);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        expression = (UExpression) getRef(table, "gd0", expression);
        // This class's fields are restored before the superclass's, the reverse of storeState.
        transition = (UTransition) getRef(table, "gd1", transition);
        super.restoreState(table);
    }
}
