/*
 * An association role that adds nothing to its association base except its own serialization
 * version number.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;

/**
 * An association role.
 */
public class UAssociationRoleImp extends UAssociationImp implements UAssociationRole {

    static final long serialVersionUID = -4880294561131637016L;
}
