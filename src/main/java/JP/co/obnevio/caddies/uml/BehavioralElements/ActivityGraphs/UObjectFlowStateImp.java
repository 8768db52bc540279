/*
 * Holds the classifier that types an object flow state and tells both the old and the new
 * classifier when it changes, through removeTypeInv and addTypeInv. The type is also added to the
 * XMI references and saved to and restored from the state table under key "of0".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.Hashtable;
import java.util.List;

/**
 * An object flow state. The type is linked at both ends.
 */
public class UObjectFlowStateImp extends USimpleStateImp implements UObjectFlowState {

    static final long serialVersionUID = 2278310651046125904L;

    private UClassifier type;

    /** {@inheritDoc} */
    public UClassifier getType() {
        return type;
    }

    /** {@inheritDoc} */
    public void setType(UClassifier t) {
        // Returning on an unchanged value ends the recursion if the classifier calls back into
        // this setter.
        if (t == type) {
            return;
        }
        // The field is set before either classifier is called, and the old one is detached before
        // the new one is attached; a null on either side skips that end.
        UClassifier old = type;
        type = t;
        setChanged();
        if (old != null) {
            old.removeTypeInv(this);
        }
        if (t != null) {
            t.addTypeInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (type != null) {
            list.add(type);
        }
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "of0", type);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        type = (UClassifier) getRef(table, "of0", type);
        super.restoreState(table);
    }
}
