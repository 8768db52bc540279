package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;

/**
 * View of an object flow state: a rectangle with the name of the object and its type.
 */
public class ObjectFlowStateBasicView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ObjectFlowStateBasicView(IObjectFlowStatePresentation presentation) {
        // Uses the base view's plain rectangle and label text unchanged.
        super(presentation);
    }
}
