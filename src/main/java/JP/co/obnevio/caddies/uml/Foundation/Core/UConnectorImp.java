/*
 * Adds to an association a reference to a base association. The class only reads this reference
 * and stores it in state snapshots under cn0, after the inherited state.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;

/**
 * A connector between parts; its connections are connector ends.
 */
public class UConnectorImp extends UAssociationImp implements UConnector {

    static final long serialVersionUID = -2714036962213309850L;

    private UAssociation base;

    /** {@inheritDoc} */
    public UAssociation getBase() {
        return base;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "cn0", base);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Own field first, then the inherited state.
        base = (UAssociation) getRef(table, "cn0", base);
        super.restoreState(table);
    }
}
