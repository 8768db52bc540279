package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.ElementAliases;

/**
 * A submachine state box: a state with an "include / name" line for its state machine.
 */
public class SubmachineStatePresentation extends CompositeStatePresentation
        implements ISubmachineStatePresentation {

    static final long serialVersionUID = -664851307285307398L;

    /** Accepts submachine states only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof USubmachineState && super.isValidModel(m);
    }

    /** Returns the display name of the included state machine, or null. */
    public String getIncludeName() {
        // Without a submachine there is no include line, so width and height stay those of the
        // superclass.
        if (!(model instanceof USubmachineState)
                || ((USubmachineState) model).getSubmachine() == null) {
            return null;
        }
        return ElementAliases.getDisplayName((Object) ((USubmachineState) model).getSubmachine());
    }

    /** Returns "include / name", or null without a state machine. */
    public String getDummyDrawingIncludeStr() {
        String name = getIncludeName();
        return name == null ? null : "include / " + name;
    }

    /** Returns the state width, wide enough for the include line. */
    public double getDefaultWidth() {
        double w = super.getDefaultWidth();
        String include = getDummyDrawingIncludeStr();
        if (include != null) {
            // The same margin on both sides as the other lines of the state.
            w = Math.max(w, TextMetrics.getStringWidth(getFont(), include) + MARGIN * 2);
        }
        return w;
    }

    /** Returns the state height plus the include line. */
    public double getDefaultHeight() {
        double h = super.getDefaultHeight();
        // Width and height both test the same include string, so the extra line is counted in both
        // or in neither.
        if (getDummyDrawingIncludeStr() != null) {
            h += getLabelHeight();
        }
        return h;
    }
}
