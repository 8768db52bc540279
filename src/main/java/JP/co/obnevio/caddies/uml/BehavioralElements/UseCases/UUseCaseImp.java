package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A use case. Extension points, includes and extends are linked at both ends.
 */
public class UUseCaseImp extends UClassifierImp implements UUseCase {

    static final long serialVersionUID = -7012693855617331043L;

    private List extensionPoint = new ArrayList(0);

    private List include = new ArrayList(0);

    private List includeInv = new ArrayList(0);

    private List extend = new ArrayList(0);

    private List extendInv = new ArrayList(0);

    /** {@inheritDoc} */
    public List getExtensionPoints() {
        return extensionPoint;
    }

    /** {@inheritDoc} */
    public void addExtensionPoint(UExtensionPoint p) {
        if (!extensionPoint.contains(p)) {
            extensionPoint.add(p);
            setChanged();
            p.setUseCase(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtensionPoint(UExtensionPoint p) {
        if (extensionPoint.remove(p)) {
            setChanged();
            if (p.getUseCase() == this) {
                p.setUseCase(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getIncludes() {
        return include;
    }

    /** {@inheritDoc} */
    public void addInclude(UInclude i) {
        if (!include.contains(i)) {
            include.add(i);
            setChanged();
            i.setBase(this);
        }
    }

    /** {@inheritDoc} */
    public void removeInclude(UInclude i) {
        if (include.remove(i)) {
            setChanged();
            if (i.getBase() == this) {
                i.setBase(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getIncludeInvs() {
        return includeInv;
    }

    /** {@inheritDoc} */
    public void addIncludeInv(UInclude i) {
        if (!includeInv.contains(i)) {
            includeInv.add(i);
            setChanged();
            i.setAddition(this);
        }
    }

    /** {@inheritDoc} */
    public void removeIncludeInv(UInclude i) {
        if (includeInv.remove(i)) {
            setChanged();
            if (i.getAddition() == this) {
                i.setAddition(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getExtends() {
        return extend;
    }

    /** {@inheritDoc} */
    public void addExtend(UExtend e) {
        if (!extend.contains(e)) {
            extend.add(e);
            setChanged();
            e.setExtension(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtend(UExtend e) {
        if (extend.remove(e)) {
            setChanged();
            if (e.getExtension() == this) {
                e.setExtension(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getExtendInvs() {
        return extendInv;
    }

    /** {@inheritDoc} */
    public void addExtendInv(UExtend e) {
        if (!extendInv.contains(e)) {
            extendInv.add(e);
            setChanged();
            e.setBase(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtendInv(UExtend e) {
        if (extendInv.remove(e)) {
            setChanged();
            if (e.getBase() == this) {
                e.setBase(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(extensionPoint);
        return list;
    }

    /**
     * Also adds the extension points and, unless relations are left, the includes and extends.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        List subset = new ArrayList(extensionPoint);
        if (!leaveRelated) {
            subset.addAll(include);
            subset.addAll(includeInv);
            subset.addAll(extend);
            subset.addAll(extendInv);
        }
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("uc0", new ArrayList(extensionPoint));
        table.put("uc1", new ArrayList(include));
        table.put("uc2", new ArrayList(includeInv));
        table.put("uc3", new ArrayList(extend));
        table.put("uc4", new ArrayList(extendInv));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        extensionPoint = getList(table, "uc0", extensionPoint);
        include = getList(table, "uc1", include);
        includeInv = getList(table, "uc2", includeInv);
        extend = getList(table, "uc3", extend);
        extendInv = getList(table, "uc4", extendInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UUseCaseImp copy = (UUseCaseImp) super.clone();
        copy.extensionPoint = new ArrayList(extensionPoint);
        copy.include = new ArrayList(include);
        copy.includeInv = new ArrayList(includeInv);
        copy.extend = new ArrayList(extend);
        copy.extendInv = new ArrayList(extendInv);
        return copy;
    }
}
