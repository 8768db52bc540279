package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;

/**
 * An action state: a rounded box whose name keeps a side offset; signal sending and receipt
 * actions are drawn with a pointed or notched side that needs a wider offset.
 */
public class ActionStatePresentation extends SimpleStatePresentation
        implements IActionStatePresentation {

    static final long serialVersionUID = -1503718462219804417L;

    /** Side offset of a plain action state. */
    public static final double W_OFFSET = 10.0;

    /** Side offset of a signal sending action. */
    public static final double SENDING_W_OFFSET = 20.0;

    /** Side offset of a signal receipt action. */
    public static final double RECEIPT_W_OFFSET = 20.0;

    /** The signal shape points the other way. */
    protected boolean signalReverse = false;

    /** Accepts action states only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UActionState && super.isValidModel(m);
    }

    /** Returns true when the signal shape points the other way. */
    public boolean isSignalReverse() {
        return signalReverse;
    }

    /**
     * Returns the width of the name and tagged values with the side offsets; the signal sending
     * and receipt shapes, drawn in the notations other than 0, take their wider offsets.
     */
    public double getDefaultWidth() {
        double w = Math.max(getNameWidth(), getStereotypesWidth());
        w = Math.max(w, getTaggedValuesWidth(false));
        double offset = W_OFFSET;
        if (getNotationType() != 0 && "signal sending".equalsIgnoreCase(getStereotype())) {
            offset = SENDING_W_OFFSET;
        } else if (getNotationType() != 0 && "signal receipt".equalsIgnoreCase(getStereotype())) {
            offset = RECEIPT_W_OFFSET;
        }
        return Math.max(w + offset * 2, getMinWidth());
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("ActionStatePresentation.signalReverse", Boolean.valueOf(signalReverse));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("ActionStatePresentation.signalReverse");
        if (o != null) {
            signalReverse = ((Boolean) o).booleanValue();
        }
    }
}
