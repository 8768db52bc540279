/*
 * Supplies the SetVisibleForObjectCommand hooks by reading and writing the flag that shows or
 * hides all attributes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;

/**
 * 属性部の表示・非表示を設定します。<br>
 *
 */
public class SetObjectAttributeVisibleCommand
    extends SetVisibleForObjectCommand {

    @Override
    protected boolean getVisibility(IObjectClassPresentation pn) {
        return pn.getAllAttributeVisibility();
    }

    @Override
    protected void setVisibility(IObjectClassPresentation pn, boolean isVisible) {
        pn.setAllAttributeVisibility(isVisible);
    }

}
