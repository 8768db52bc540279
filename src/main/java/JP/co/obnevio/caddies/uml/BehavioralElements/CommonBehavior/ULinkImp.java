package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A link. Its ends are linked at both ends.
 */
public class ULinkImp extends UModelElementImp implements ULink {

    static final long serialVersionUID = -8833542690148309561L;

    private List connection = new ArrayList(2);

    private UAssociation association;

    /** {@inheritDoc} */
    public List getConnections() {
        return connection;
    }

    /** {@inheritDoc} */
    public ULinkEnd getConnection(int index) {
        return (ULinkEnd) connection.get(index);
    }

    /** {@inheritDoc} */
    public void addConnection(ULinkEnd end) {
        if (!connection.contains(end)) {
            connection.add(end);
            setChanged();
            end.setLink(this);
        }
    }

    /** {@inheritDoc} */
    public void removeConnection(ULinkEnd end) {
        if (connection.remove(end)) {
            setChanged();
            if (end.getLink() == this) {
                end.setLink(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UAssociation getAssociation() {
        return association;
    }

    /** {@inheritDoc} */
    public void setAssociation(UAssociation association) {
        this.association = association;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(connection);
        return list;
    }

    /** Also adds the link ends. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(connection));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("lk0", new ArrayList(connection));
        putRef(table, "lk1", association);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        connection = getList(table, "lk0", connection);
        association = (UAssociation) getRef(table, "lk1", association);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        ULinkImp copy = (ULinkImp) super.clone();
        copy.connection = new ArrayList(connection);
        return copy;
    }
}
