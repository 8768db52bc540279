package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An association class: a class that also has association ends.
 */
public class UAssociationClassImp extends UClassImp implements UAssociationClass {

    static final long serialVersionUID = -833466157393264925L;

    private List connection = new ArrayList(2);

    /** {@inheritDoc} */
    public List getConnections() {
        return connection;
    }

    /** {@inheritDoc} */
    public UAssociationEnd getConnection(int index) {
        return (UAssociationEnd) connection.get(index);
    }

    /** {@inheritDoc} */
    public void addConnection(UAssociationEnd end) {
        if (!connection.contains(end)) {
            connection.add(end);
            setChanged();
            end.setAssociation(this);
        }
    }

    /** {@inheritDoc} */
    public void removeConnection(UAssociationEnd end) {
        if (connection.remove(end)) {
            setChanged();
            if (end.getAssociation() == this) {
                end.setAssociation(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(connection);
        return list;
    }

    /** Also adds the ends. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(connection));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("ac0", new ArrayList(connection));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        connection = getList(table, "ac0", connection);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UAssociationClassImp copy = (UAssociationClassImp) super.clone();
        copy.connection = new ArrayList(connection);
        return copy;
    }
}
