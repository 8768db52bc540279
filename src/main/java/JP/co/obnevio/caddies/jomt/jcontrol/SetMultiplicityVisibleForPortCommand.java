/*
 * Supplies the SetVisibleCommand hooks for ports: only port presentations are targets, and their
 * multiplicity display flag is read and written. isVisible and setVisible cast without checking,
 * so they expect presentations that pass isTarget.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IPortPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * ポートの多重度の表示・非表示を設定します。
 *
 */
public class SetMultiplicityVisibleForPortCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IPortPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        return ((IPortPresentation) pn).getMultiplicityVisibility();
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        ((IPortPresentation) pn).setMultiplicityVisibility(isVisible);
    }

}
