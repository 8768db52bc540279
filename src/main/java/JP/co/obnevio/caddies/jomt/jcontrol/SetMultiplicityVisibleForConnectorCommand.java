/*
 * Supplies the SetVisibleCommand hooks for connectors: only connector presentations are targets,
 * and their multiplicity display flag is read and written.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IConnectorPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * コネクタ上の多重度の表示・非表示を設定します。
 *
 */
public class SetMultiplicityVisibleForConnectorCommand
    extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        return pn instanceof IConnectorPresentation;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        if (pn instanceof IConnectorPresentation) {
            return ((IConnectorPresentation) pn).getMultiplicityVisibility();
        } else {
            // A non-connector counts as hidden, and setVisible leaves it untouched.
            return false;
        }
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        if (pn instanceof IConnectorPresentation) {
            ((IConnectorPresentation) pn).setMultiplicityVisibility(
                isVisible);
        }
    }

}
