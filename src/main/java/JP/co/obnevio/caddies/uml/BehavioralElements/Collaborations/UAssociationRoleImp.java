package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;

import java.util.Hashtable;

/**
 * An association role.
 */
public class UAssociationRoleImp extends UAssociationImp implements UAssociationRole {

    static final long serialVersionUID = -4880294561131637016L;

    private UAssociation base;

    /** {@inheritDoc} */
    public UAssociation getBase() {
        return base;
    }

    /** {@inheritDoc} */
    public void setBase(UAssociation base) {
        this.base = base;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ar0", base);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        base = (UAssociation) getRef(table, "ar0", base);
        super.restoreState(table);
    }
}
