package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Shows or hides a part of the selected object presentations.
 */
public abstract class SetVisibleForObjectCommand extends SetVisibleCommand {

    /** Returns whether the part is shown on the object. */
    protected abstract boolean getVisibility(IObjectClassPresentation pn);

    /** Shows or hides the part on the object. */
    protected abstract void setVisibility(IObjectClassPresentation pn, boolean isVisible);

    /**
     * Only object presentations are targets, which makes the casts in the two methods below hold.
     */
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IObjectClassPresentation;
    }

    /**
     * Called only for targets, so this cast always succeeds.
     */
    protected boolean isVisible(IUPresentation pn) {
        return getVisibility((IObjectClassPresentation) pn);
    }

    protected void setVisible(IUPresentation pn, boolean isVisible) {
        setVisibility((IObjectClassPresentation) pn, isVisible);
    }
}
