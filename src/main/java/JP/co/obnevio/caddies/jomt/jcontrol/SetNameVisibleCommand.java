/*
 * Lets SetVisibleCommand toggle the name label of path presentations. Every presentation is
 * accepted as a target, and the reads and writes take effect only when the presentation is a path
 * that has a name label.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

public class SetNameVisibleCommand extends SetVisibleCommand {

    @Override
    protected boolean isTarget(IUPresentation pn) {
        // Unlike its sibling commands, this accepts any presentation; the type check happens in
        // the two methods below.
        return true;
    }

    @Override
    protected boolean isVisible(IUPresentation pn) {
        if (pn instanceof IPathPresentation) {
            ILabelPresentation name = ((IPathPresentation) pn).
                                          getNamePresentation();
            if (name != null) {
                return name.getVisibility();
            }
        }
        // A non-path, or a path without a name label, counts as hidden.
        return false;
    }

    @Override
    protected void setVisible(IUPresentation pn, boolean isVisible) {
        // Presentations that are not paths, or that have no name label, are left untouched.
        if (pn instanceof IPathPresentation) {
            ILabelPresentation name = ((IPathPresentation) pn).
                                          getNamePresentation();
            if (name != null) {
                name.setVisibility(isVisible);
            }
        }
    }

}
