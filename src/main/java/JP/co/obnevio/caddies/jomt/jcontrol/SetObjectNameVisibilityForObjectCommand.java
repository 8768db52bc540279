/*
 * Supplies the SetVisibleCommand hooks for object class presentations: only they are targets, and
 * the instance name display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * @see     IObjectClassPresentation
 *
 */

public class SetObjectNameVisibilityForObjectCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IObjectClassPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IObjectClassPresentation) pn).getInstanceNameVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IObjectClassPresentation) pn).setInstanceNameVisibility(isVisible);
    }

}
