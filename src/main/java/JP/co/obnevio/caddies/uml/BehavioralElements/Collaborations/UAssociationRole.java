package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;

/**
 * A role an association plays in a collaboration (a link between classifier roles).
 */
public interface UAssociationRole extends UAssociation {
}
