package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.Hashtable;

/**
 * A link end. Link and instance are linked at both ends.
 */
public class ULinkEndImp extends UModelElementImp implements ULinkEnd {

    static final long serialVersionUID = 1806342705574530137L;

    private ULink link;

    private UInstance instance;

    private UAssociationEnd associationEnd;

    private UAggregationKind aggregation = UAggregationKind.NONE;

    private String navigableType = "unspecified navigable";

    /** {@inheritDoc} */
    public ULink getLink() {
        return link;
    }

    /** {@inheritDoc} */
    public void setLink(ULink l) {
        if (l == link) {
            return;
        }
        ULink old = link;
        link = l;
        setChanged();
        if (old != null) {
            old.removeConnection(this);
        }
        if (l != null) {
            l.addConnection(this);
        }
    }

    /** {@inheritDoc} */
    public UInstance getInstance() {
        return instance;
    }

    /** {@inheritDoc} */
    public void setInstance(UInstance i) {
        if (i == instance) {
            return;
        }
        UInstance old = instance;
        instance = i;
        setChanged();
        if (old != null) {
            old.removeLinkEnd(this);
        }
        if (i != null) {
            i.addLinkEnd(this);
        }
    }

    /** {@inheritDoc} */
    public UAssociationEnd getAssociationEnd() {
        return associationEnd;
    }

    /** {@inheritDoc} */
    public void setAssociationEnd(UAssociationEnd end) {
        associationEnd = end;
        setChanged();
    }

    /** {@inheritDoc} */
    public UAggregationKind getAggregation() {
        return aggregation;
    }

    /** {@inheritDoc} */
    public void setAggregation(UAggregationKind aggregation) {
        this.aggregation = aggregation;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getNavigableType() {
        return navigableType;
    }

    /** {@inheritDoc} */
    public void setNavigableType(String navigableType) {
        this.navigableType = navigableType;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return link;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        ULinkEnd e = (ULinkEnd) element;
        return String.valueOf(aggregation).equals(String.valueOf(e.getAggregation()))
            && String.valueOf(navigableType).equals(e.getNavigableType());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "le0", link);
        putRef(table, "le1", instance);
        putRef(table, "le2", associationEnd);
        putRef(table, "le3", aggregation);
        putRef(table, "le4", navigableType);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        link = (ULink) getRef(table, "le0", link);
        instance = (UInstance) getRef(table, "le1", instance);
        associationEnd = (UAssociationEnd) getRef(table, "le2", associationEnd);
        aggregation = (UAggregationKind) getRef(table, "le3", aggregation);
        navigableType = (String) getRef(table, "le4", navigableType);
        super.restoreState(table);
    }
}
