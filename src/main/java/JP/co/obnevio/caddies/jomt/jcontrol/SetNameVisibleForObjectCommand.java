/*
 * Supplies the SetVisibleCommand hooks for object presentations: only they are targets, and their
 * name display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
* @see   IObjectPresentation
*
*/

public class SetNameVisibleForObjectCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IObjectPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IObjectPresentation) pn).getNameVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IObjectPresentation) pn).setNameVisibility(isVisible);
    }

}
