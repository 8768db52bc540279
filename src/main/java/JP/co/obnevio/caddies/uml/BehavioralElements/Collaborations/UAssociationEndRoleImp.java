/*
 * An association end role that adds nothing to its association-end base except its own
 * serialization version number.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;

/**
 * An association end role.
 */
public class UAssociationEndRoleImp extends UAssociationEndImp implements UAssociationEndRole {

    static final long serialVersionUID = 5017718936230016445L;
}
