package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IUsagePresentation;

/**
 * View of a usage: a dependency (dashed, open arrow) shown with its use stereotype.
 */
public class UsageView extends DependencyView {

    /**
     * @param presentation the presentation shown
     */
    public UsageView(IUsagePresentation presentation) {
        // Drawing and layout all come from DependencyView. This class only narrows the
        // presentation type.
        super(presentation);
    }
}
