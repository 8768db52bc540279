/*
 * Concrete relationship that adds no state or behavior to the model element base.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A relationship.
 */
public class URelationshipImp extends UModelElementImp implements URelationship {

    static final long serialVersionUID = 2218307613504920151L;
}
