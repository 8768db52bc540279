/*
 * Keeps an association's ordered list of ends and sets each end's association to match. The ends
 * are treated as owned parts and go into XMI output, merging, survive-together collection,
 * attribute comparison, state snapshots and clones.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An association. Its ends are linked at both ends: adding one sets its association.
 */
public class UAssociationImp extends URelationshipImp implements UAssociation {

    static final long serialVersionUID = 5910335830270364612L;

    private List connection = new ArrayList(2);

    /** {@inheritDoc} */
    public List getConnections() {
        return connection;
    }

    /** {@inheritDoc} */
    public UAssociationEnd getConnection(int index) {
        // The index follows insertion order. ArrayList.get throws IndexOutOfBoundsException
        // outside 0 to size minus one, for example index 2 on a two-end association.
        return (UAssociationEnd) connection.get(index);
    }

    /** {@inheritDoc} */
    public void addConnection(UAssociationEnd end) {
        // Appends, so the first end added has index 0. Trace: end.setAssociation(this) sets its
        // field and calls addConnection back, where the contains check stops the loop.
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
            // Unlinks the end only if it still names this association, so an end moved elsewhere
            // keeps its new association.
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

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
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
    public boolean attributesEqual(UElement element) {
        // Compares the end lists through isListAttributesEqual once the inherited comparison
        // succeeds.
        return super.attributesEqual(element)
            && isListAttributesEqual(connection, ((UAssociation) element).getConnections());
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Stores a copy, so later changes to connection do not alter the snapshot.
        table.put("as0", new ArrayList(connection));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        connection = getList(table, "as0", connection);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UAssociationImp copy = (UAssociationImp) super.clone();
        copy.connection = new ArrayList(connection);
        return copy;
    }
}
