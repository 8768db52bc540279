package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;

/**
 * View of a part of a structured classifier: a rectangle with the name.
 */
public class PartView extends PresentationViewElement {

    /**
     * @param presentation the presentation shown
     */
    public PartView(IPartPresentation presentation) {
        // The base view's plain rectangle and name serve a part.
        super(presentation);
    }
}
