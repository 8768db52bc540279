/*
 * Supplies the SetVisibleForObjectCommand hooks by reading and writing the display flag for
 * attributes that have no value.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;

/**
 * 値を持たない属性の表示・非表示を設定します。<br>
 *
 */
public class SetNoValueAttributeVisibleCommand
    extends SetVisibleForObjectCommand {

    @Override
    protected boolean getVisibility(IObjectClassPresentation pn) {
        return pn.getNoValueAttributeVisibility();
    }

    @Override
    protected void setVisibility(IObjectClassPresentation pn, boolean isVisible) {
        pn.setNoValueAttributeVisibility(isVisible);
    }

}
