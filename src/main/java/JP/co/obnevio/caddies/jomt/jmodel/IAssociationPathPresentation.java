package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * The line of an association class, anchored to its class box.
 */
public interface IAssociationPathPresentation extends IAssociationPresentation {

    /** Returns the anchor lines to the class box. */
    List getAssociationClassAnchorPresentations();
}
