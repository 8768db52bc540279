package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;

import java.util.Hashtable;

/**
 * An activation bar on a lifeline, started by its activator message; it is a server of the
 * lifeline it stands on.
 */
public class ActivationPresentation extends RectPresentation {

    static final long serialVersionUID = 5419072330168231040L;

    /** Width of the bar. */
    public static final double WIDTH = 10.0;

    /** Shortest bar. */
    public static final double MIN_HEIGHT = 20.0;

    /** The message that starts the activation. */
    protected UMessage activator;

    /** Returns the width of the bar. */
    public double getInitialWidth() {
        return WIDTH;
    }

    /** Returns the shortest bar. */
    public double getInitialHeight() {
        return MIN_HEIGHT;
    }

    /** Returns the width of the bar. */
    public double getMinWidth() {
        return WIDTH;
    }

    /** Returns the shortest bar. */
    public double getMinHeight() {
        return MIN_HEIGHT;
    }

    /** Returns the message that starts the activation. */
    public UMessage getActivator() {
        return activator;
    }

    /** Sets the message that starts the activation. */
    public void setActivator(UMessage message) {
        setChanged();
        activator = message;
    }

    /** Checks that the activator lists this bar among its presentations. */
    public void validate(JomtEntityStore store) {
        super.validate(store);
        if (activator != null && !activator.getPresentations().contains(this)) {
            inverseErrorMsg(this, "activator");
        }
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (activator != null) {
            h.put("ActivationPresentation.activator", activator);
        }
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        activator = (UMessage) h.get("ActivationPresentation.activator");
    }
}
