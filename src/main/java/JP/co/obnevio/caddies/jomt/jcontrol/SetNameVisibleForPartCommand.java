/*
 * Supplies the SetVisibleCommand hooks for parts: only part presentations are targets, and their
 * name display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
* @see   IPartPresentation
*
*/

public class SetNameVisibleForPartCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IPartPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IPartPresentation) pn).getNameVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IPartPresentation) pn).setNameVisibility(isVisible);
    }

}
