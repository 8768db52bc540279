/*
 * Supplies the SetVisibleForEREntityCommand hooks by reading and writing the display flag of the
 * Null Option part.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;

/**
 * Null Option部の表示・非表示を設定します。<br>
 *
 */
public class SetNullOptionVisibleForEREntityCommand
    extends SetVisibleForEREntityCommand {

    @Override
    protected boolean getVisibility(IEREntityPresentation pn) {
        return pn.getNullOptionVisibility();
    }

    @Override
    protected void setVisibility(IEREntityPresentation pn, boolean isVisible) {
        pn.setNullOptionVisibility(isVisible);
    }

}
