package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;

/**
 * View of a flow state of a data flow: a rectangle with the name.
 */
public class FlowStateView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public FlowStateView(IObjectFlowStatePresentation presentation) {
        super(presentation);
    }
}
