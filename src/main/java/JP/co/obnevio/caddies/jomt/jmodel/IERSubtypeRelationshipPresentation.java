package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * A subtype line between ER entities.
 */
public interface IERSubtypeRelationshipPresentation extends IBinaryRelationPresentation {

    /** Returns the subtype entity box. */
    IUPresentation getSubPresentation();

    /** Returns the supertype entity box. */
    IUPresentation getSuperPresentation();
}
