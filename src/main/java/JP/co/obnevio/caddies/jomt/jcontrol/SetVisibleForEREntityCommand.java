package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides a part of the selected ER entity presentations.
 */
public abstract class SetVisibleForEREntityCommand extends SetVisibleCommand {

    /** Returns whether the part is shown on the entity. */
    protected abstract boolean getVisibility(IEREntityPresentation pn);

    /** Shows or hides the part on the entity. */
    protected abstract void setVisibility(IEREntityPresentation pn, boolean isVisible);

    /**
     * Only ER entity presentations are targets, which makes the casts in the two methods below
     * hold.
     */
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IEREntityPresentation;
    }

    /**
     * Called only for targets, so this cast always succeeds.
     */
    protected boolean isVisible(IUPresentation pn) {
        return getVisibility((IEREntityPresentation) pn);
    }

    protected void setVisible(IUPresentation pn, boolean isVisible) {
        setVisibility((IEREntityPresentation) pn, isVisible);
    }
}
