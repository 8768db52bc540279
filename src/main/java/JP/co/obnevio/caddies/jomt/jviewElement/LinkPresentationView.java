package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;

/**
 * View of a link between instances: a solid line with its name.
 */
public class LinkPresentationView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public LinkPresentationView(ILinkPresentation presentation) {
        super(presentation);
    }
}
