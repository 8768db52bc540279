package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;

/**
 * View of a link between objects: a solid line with its name.
 */
public class ObjectLinkView extends LinkPresentationView {

    /**
     * @param presentation the presentation shown
     */
    public ObjectLinkView(IObjectLinkPresentation presentation) {
        // The line and its name come from LinkPresentationView unchanged.
        super(presentation);
    }
}
