package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.Hashtable;

/**
 * An argument. The action is linked at both ends.
 */
public class UArgumentImp extends UModelElementImp implements UArgument {

    static final long serialVersionUID = 5838205197112040362L;

    private UExpression value;

    private UAction action;

    /** {@inheritDoc} */
    public UExpression getValue() {
        return value;
    }

    /** {@inheritDoc} */
    public void setValue(UExpression value) {
        this.value = value;
        setChanged();
    }

    /** {@inheritDoc} */
    public UAction getAction() {
        return action;
    }

    /** {@inheritDoc} */
    public void setAction(UAction a) {
        if (a == action) {
            return;
        }
        UAction old = action;
        action = a;
        setChanged();
        if (old != null) {
            old.removeActualArgument(this);
        }
        if (a != null) {
            a.addActualArgument(this);
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return action;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ag0", value);
        putRef(table, "ag1", action);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        value = (UExpression) getRef(table, "ag0", value);
        action = (UAction) getRef(table, "ag1", action);
        super.restoreState(table);
    }
}
