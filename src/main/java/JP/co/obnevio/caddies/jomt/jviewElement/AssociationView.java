package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;

/**
 * View of an association: a solid line with its name and stereotypes.
 */
public class AssociationView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public AssociationView(IAssociationPresentation presentation) {
        super(presentation);
    }
}
