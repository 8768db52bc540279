/*
 * Supplies the SetVisibleCommand hooks for object flow states: only their presentations are
 * targets, and the name display flag is read and written through unchecked casts that rely on
 * isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
* @see   IObjectFlowStatePresentation
*
*/

public class SetNameVisibilityForObjectFlowStateCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IObjectFlowStatePresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IObjectFlowStatePresentation) pn).getNameVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IObjectFlowStatePresentation) pn).setNameVisibility(isVisible);
    }
}
