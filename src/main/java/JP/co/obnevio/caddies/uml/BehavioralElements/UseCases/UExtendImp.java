package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationshipImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An extend. Base, extension and extension points are linked at both ends.
 */
public class UExtendImp extends URelationshipImp implements UExtend {

    static final long serialVersionUID = 9178103391214505207L;

    private UUseCase base;

    private UUseCase extension;

    private UExpression condition;

    private List extensionPoint = new ArrayList(0);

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
            old.removeExtendInv(this);
        }
        if (u != null) {
            u.addExtendInv(this);
        }
    }

    /** {@inheritDoc} */
    public UUseCase getExtension() {
        return extension;
    }

    /** {@inheritDoc} */
    public void setExtension(UUseCase u) {
        if (u == extension) {
            return;
        }
        UUseCase old = extension;
        extension = u;
        setChanged();
        if (old != null) {
            old.removeExtend(this);
        }
        if (u != null) {
            u.addExtend(this);
        }
    }

    /** {@inheritDoc} */
    public UExpression getCondition() {
        return condition;
    }

    /** {@inheritDoc} */
    public void setCondition(UExpression condition) {
        this.condition = condition;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getExtensionPoints() {
        return extensionPoint;
    }

    /** {@inheritDoc} */
    public void addExtensionPoint(UExtensionPoint p) {
        if (!extensionPoint.contains(p)) {
            extensionPoint.add(p);
            setChanged();
            p.addExtend(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtensionPoint(UExtensionPoint p) {
        if (extensionPoint.remove(p)) {
            setChanged();
            p.removeExtend(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.add(base);
        list.add(extension);
        list.addAll(extensionPoint);
        return list;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ex0", base);
        putRef(table, "ex1", extension);
        putRef(table, "ex2", condition);
        table.put("ex3", new ArrayList(extensionPoint));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        base = (UUseCase) getRef(table, "ex0", base);
        extension = (UUseCase) getRef(table, "ex1", extension);
        condition = (UExpression) getRef(table, "ex2", condition);
        extensionPoint = getList(table, "ex3", extensionPoint);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UExtendImp copy = (UExtendImp) super.clone();
        copy.extensionPoint = new ArrayList(extensionPoint);
        return copy;
    }
}
