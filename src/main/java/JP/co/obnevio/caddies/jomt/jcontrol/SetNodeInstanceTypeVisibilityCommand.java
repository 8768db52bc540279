/*
 * Supplies the SetVisibleCommand hooks for node instances: only their presentations are targets,
 * and the instance type display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * @see INodeInstancePresentation
 *
 */

public class SetNodeInstanceTypeVisibilityCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof INodeInstancePresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((INodeInstancePresentation) pn).getInstanceTypeVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((INodeInstancePresentation) pn).setInstanceTypeVisibility(isVisible);
    }

}
