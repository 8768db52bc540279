package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Shows or hides a part of the selected presentations. Subclasses say which presentations they
 * apply to (isTarget) and read and write the part's visibility. With the argument "true" or
 * "false" the part is shown or hidden; without one it is shown when any target hides it, and
 * hidden otherwise.
 */
public abstract class SetVisibleCommand extends BaseCommand {

    private IUPresentation[] presentations;
    private Boolean visibility;

    /** Sets the presentations to change; without them the current view's selection is used. */
    public void setPresentations(IUPresentation[] presentations) {
        this.presentations = presentations;
    }

    /** Takes "true" or "false" as the visibility to set. */
    public void setParameter(String parameter) {
        // Case is ignored, so "TRUE" counts; any other text, null included, leaves the earlier
        // setting or the toggle in place.
        if ("true".equalsIgnoreCase(parameter) || "false".equalsIgnoreCase(parameter)) {
            visibility = Boolean.valueOf(parameter);
        }
    }

    /** Returns whether the command applies to the presentation. */
    protected abstract boolean isTarget(IUPresentation pn);

    /** Returns whether the part is shown on the presentation. */
    protected abstract boolean isVisible(IUPresentation pn);

    /** Shows or hides the part on the presentation. */
    protected abstract void setVisible(IUPresentation pn, boolean isVisible);

    /** Changes the targets among the presentations. */
    public void executeTransactionProcessing() {
        List targets = new ArrayList();
        // Explicitly given presentations take precedence over the selection; null entries are
        // skipped below.
        IUPresentation[] candidates = presentations != null ? presentations : getSelectedPresentations();
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i] != null && isTarget(candidates[i])) {
                targets.add(candidates[i]);
            }
        }
        // With no targets, nothing is marked modified.
        if (targets.isEmpty()) {
            return;
        }
        boolean visible;
        if (visibility != null) {
            visible = visibility.booleanValue();
        } else {
            // In toggle mode the part is shown if any target hides it: one hidden among three
            // shown shows it on all four. It is hidden only when every target already shows it.
            visible = false;
            for (int i = 0; i < targets.size(); i++) {
                visible |= !isVisible((IUPresentation) targets.get(i));
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            IUPresentation pn = (IUPresentation) targets.get(i);
            // Every target gets the same value, so targets that differed end up alike.
            EntityStore.markModified(pn);
            setVisible(pn, visible);
        }
    }
}
