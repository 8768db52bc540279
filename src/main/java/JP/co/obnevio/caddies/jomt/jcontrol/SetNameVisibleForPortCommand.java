/*
 * Supplies the SetVisibleCommand hooks for ports: only port presentations are targets, and their
 * name display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 *
 * @see IPortPresentation
 *
 */

public class SetNameVisibleForPortCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IPortPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IPortPresentation) pn).getNameVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IPortPresentation) pn).setNameVisibility(isVisible);
    }

}
