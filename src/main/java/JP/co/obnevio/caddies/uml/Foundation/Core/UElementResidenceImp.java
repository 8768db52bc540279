package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;

/**
 * The link between a component and a resident element.
 */
public class UElementResidenceImp extends UElementImp implements UElementResidence {

    static final long serialVersionUID = -6641990131578233452L;

    private UComponent container;

    private UModelElement resident;

    /** {@inheritDoc} */
    public UComponent getContainer() {
        return container;
    }

    /** {@inheritDoc} */
    public void setContainer(UComponent container) {
        this.container = container;
        setChanged();
    }

    /** {@inheritDoc} */
    public UModelElement getResident() {
        return resident;
    }

    /** {@inheritDoc} */
    public void setResident(UModelElement resident) {
        this.resident = resident;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return container;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "rs0", container);
        putRef(table, "rs1", resident);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        container = (UComponent) getRef(table, "rs0", container);
        resident = (UModelElement) getRef(table, "rs1", resident);
        super.restoreState(table);
    }
}
