/*
 * Supplies the SetVisibleCommand hooks for object class presentations: only they are targets, and
 * the attribute value display flag is read and written through casts that rely on isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * 属性値部の表示・非表示を設定します。<br>
 *
 */
public class SetObjectAttributeValueVisibleCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IObjectClassPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IObjectClassPresentation) pn).getValueVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IObjectClassPresentation) pn).setValueVisibility(isVisible);
    }

}
