package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;

/**
 * View of an ER relationship: a solid line with its verb phrase.
 */
public class ERRelationshipView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ERRelationshipView(IERRelationshipPresentation presentation) {
        super(presentation);
    }
}
