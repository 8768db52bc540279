package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;

/**
 * End of an ER relationship; its type is an entity.
 */
public interface ERRelationshipEnd extends UAssociationEnd {
}
