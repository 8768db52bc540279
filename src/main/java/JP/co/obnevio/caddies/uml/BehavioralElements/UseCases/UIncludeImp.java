package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;

import java.util.Hashtable;
import java.util.List;

/**
 * An include. Base and addition are linked at both ends.
 */
public class UIncludeImp extends URelationshipImp implements UInclude {

    static final long serialVersionUID = -5604466330185941101L;

    private UUseCase base;

    private UUseCase addition;

    /** {@inheritDoc} */
    public UUseCase getBase() {
        return base;
    }

    /** {@inheritDoc} */
    public void setBase(UUseCase u) {
        if (u == base) {
            return;
        }
        UUseCase old = base;
        base = u;
        setChanged();
        if (old != null) {
            old.removeInclude(this);
        }
        if (u != null) {
            u.addInclude(this);
        }
    }

    /** {@inheritDoc} */
    public UUseCase getAddition() {
        return addition;
    }

    /** {@inheritDoc} */
    public void setAddition(UUseCase u) {
        if (u == addition) {
            return;
        }
        UUseCase old = addition;
        addition = u;
        setChanged();
        if (old != null) {
            old.removeIncludeInv(this);
        }
        if (u != null) {
            u.addIncludeInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.add(base);
        list.add(addition);
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ic0", base);
        putRef(table, "ic1", addition);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        base = (UUseCase) getRef(table, "ic0", base);
        addition = (UUseCase) getRef(table, "ic1", addition);
        super.restoreState(table);
    }
}
