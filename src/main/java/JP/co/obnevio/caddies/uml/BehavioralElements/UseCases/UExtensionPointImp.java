package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An extension point. Use case and extends are linked at both ends.
 */
public class UExtensionPointImp extends UModelElementImp implements UExtensionPoint {

    static final long serialVersionUID = -1822409327001561924L;

    private UUseCase useCase;

    private String location = "";

    private List extend = new ArrayList(0);

    /** {@inheritDoc} */
    public UUseCase getUseCase() {
        return useCase;
    }

    /** {@inheritDoc} */
    public void setUseCase(UUseCase u) {
        if (u == useCase) {
            return;
        }
        UUseCase old = useCase;
        useCase = u;
        setChanged();
        if (old != null) {
            old.removeExtensionPoint(this);
        }
        if (u != null) {
            u.addExtensionPoint(this);
        }
    }

    /** {@inheritDoc} */
    public String getLocation() {
        return location;
    }

    /** {@inheritDoc} */
    public void setLocation(String location) {
        this.location = (location == null) ? "" : location;
        setChanged();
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
            e.addExtensionPoint(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtend(UExtend e) {
        if (extend.remove(e)) {
            setChanged();
            e.removeExtensionPoint(this);
        }
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return useCase;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && location.equals(((UExtensionPoint) element).getLocation());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "xp0", useCase);
        table.put("xp1", location);
        table.put("xp2", new ArrayList(extend));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        useCase = (UUseCase) getRef(table, "xp0", useCase);
        if (table.get("xp1") != null) {
            location = (String) table.get("xp1");
        }
        extend = getList(table, "xp2", extend);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UExtensionPointImp copy = (UExtensionPointImp) super.clone();
        copy.extend = new ArrayList(extend);
        return copy;
    }
}
