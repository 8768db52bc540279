package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObjectImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A link object: an object that also has link ends.
 */
public class ULinkObjectImp extends UObjectImp implements ULinkObject {

    static final long serialVersionUID = 3016739285406817229L;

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
        table.put("lo0", new ArrayList(connection));
        putRef(table, "lo1", association);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        connection = getList(table, "lo0", connection);
        association = (UAssociation) getRef(table, "lo1", association);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        ULinkObjectImp copy = (ULinkObjectImp) super.clone();
        copy.connection = new ArrayList(connection);
        return copy;
    }
}
