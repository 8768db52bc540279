/*
 * Gives an association-class presentation the classifier view's display by handing it to
 * ClassifierView.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassPresentation;

public class AssociationClassView extends ClassifierView {

   
    public AssociationClassView(IAssociationClassPresentation presentation) {
        super(presentation);
    }
}
