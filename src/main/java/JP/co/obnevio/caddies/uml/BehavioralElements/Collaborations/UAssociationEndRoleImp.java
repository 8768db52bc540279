package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;

import java.util.Hashtable;

/**
 * An association end role.
 */
public class UAssociationEndRoleImp extends UAssociationEndImp implements UAssociationEndRole {

    static final long serialVersionUID = 5017718936230016445L;

    private UAssociationEnd base;

    /** {@inheritDoc} */
    public UAssociationEnd getBase() {
        return base;
    }

    /** {@inheritDoc} */
    public void setBase(UAssociationEnd base) {
        this.base = base;
        setChanged();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "aer0", base);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        base = (UAssociationEnd) getRef(table, "aer0", base);
        super.restoreState(table);
    }
}
