/*
 * Adds a role element to an association end and keeps that element's connector end list in step
 * whenever the role changes.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;

/**
 * A connector end. Its role is linked at both ends.
 */
public class UConnectorEndImp extends UAssociationEndImp implements UConnectorEnd {

    static final long serialVersionUID = 4066240938104457181L;

    private UConnectableElement role;

    /** {@inheritDoc} */
    public UConnectableElement getRole() {
        return role;
    }

    /** {@inheritDoc} */
    public void setRole(UConnectableElement element) {
        // Setting the same role returns at once without marking a change. The field is assigned
        // before the old and new elements are notified, so a call back into setRole with the new
        // role stops here.
        if (element == role) {
            return;
        }
        UConnectableElement old = role;
        role = element;
        setChanged();
        if (old != null) {
            old.removeConnectorEnd(this);
        }
        if (element != null) {
            element.addConnectorEnd(this);
        }
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ce0", role);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        role = (UConnectableElement) getRef(table, "ce0", role);
        super.restoreState(table);
    }
}
