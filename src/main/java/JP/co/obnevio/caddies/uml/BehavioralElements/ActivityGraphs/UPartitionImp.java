/*
 * A partition that belongs to an activity graph, holds the vertices placed in it, and nests child
 * partitions under a parent partition. The graph link and the parent/child pair are kept two-way:
 * each setter stores its own field first, then detaches the old end and attaches the new one. The
 * sub-group add and remove methods call the child's setter back, and identity and contains checks
 * stop the recursion. All fields are saved to and restored from the state table under keys "pt0"
 * to "pt4".
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A partition. Graph and nested partitions are linked at both ends.
 */
public class UPartitionImp extends UModelElementImp implements UPartition {

    static final long serialVersionUID = 4012271480658124107L;

    private UActivityGraph activityGraph;

    /**
     * Vertices are listed only here: adding one does not call back into the vertex, and a
     * duplicate is ignored.
     */
    private List contents = new ArrayList(0);

    private List subGroup = new ArrayList(0);

    private UPartition superPartition;

    private boolean isDimension;

    /** {@inheritDoc} */
    public UActivityGraph getActivityGraph() {
        return activityGraph;
    }

    /** {@inheritDoc} */
    public void setActivityGraph(UActivityGraph graph) {
        // The identity check ends the recursion if the graph's addPartition or removePartition
        // calls back into this setter.
        if (graph == activityGraph) {
            return;
        }
        UActivityGraph old = activityGraph;
        activityGraph = graph;
        setChanged();
        if (old != null) {
            old.removePartition(this);
        }
        if (graph != null) {
            graph.addPartition(this);
        }
    }

    /** {@inheritDoc} */
    public List getContents() {
        return contents;
    }

    /** {@inheritDoc} */
    public void addContent(UModelElement element) {
        if (!contents.contains(element)) {
            contents.add(element);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getSubGroup() {
        return subGroup;
    }

    /** {@inheritDoc} */
    public void addSubGroup(UPartition partition) {
        if (!subGroup.contains(partition)) {
            subGroup.add(partition);
            setChanged();
            // p.setSuperPartition(this) detaches p from any earlier parent and then calls
            // addSubGroup here again, which the contains check turns into a no-op.
            partition.setSuperPartition(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSubGroup(UPartition partition) {
        if (subGroup.remove(partition)) {
            setChanged();
            // Only a child still pointing here is cleared; a child already moved to a new parent
            // by setSuperPartition keeps that parent.
            if (partition.getSuperPartition() == this) {
                partition.setSuperPartition(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UPartition getSuperPartition() {
        return superPartition;
    }

    /** {@inheritDoc} */
    public void setSuperPartition(UPartition partition) {
        if (partition == superPartition) {
            return;
        }
        UPartition old = superPartition;
        // Example: moving P from A to B sets this field to B first, so A.removeSubGroup(P) sees P
        // no longer naming A and does not call back; B.addSubGroup(P) then adds P, and its call
        // back here stops at the identity check.
        superPartition = partition;
        setChanged();
        if (old != null) {
            old.removeSubGroup(this);
        }
        if (partition != null) {
            partition.addSubGroup(this);
        }
    }

    /** {@inheritDoc} */
    public boolean isDimension() {
        return isDimension;
    }

    /** {@inheritDoc} */
    public void setDimension(boolean dimension) {
        isDimension = dimension;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        // A nested partition goes under its parent in XMI; only a top-level one goes under the
        // graph.
        return (superPartition != null) ? superPartition : activityGraph;
    }

    /** Also adds the nested partitions. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, new ArrayList(subGroup));
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && isDimension == ((UPartition) element).isDimension();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "pt0", activityGraph);
        table.put("pt1", new ArrayList(contents));
        table.put("pt2", new ArrayList(subGroup));
        putRef(table, "pt3", superPartition);
        table.put("pt4", Boolean.valueOf(isDimension));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        activityGraph = (UActivityGraph) getRef(table, "pt0", activityGraph);
        contents = getList(table, "pt1", contents);
        subGroup = getList(table, "pt2", subGroup);
        superPartition = (UPartition) getRef(table, "pt3", superPartition);
        isDimension = ((Boolean) getRef(table, "pt4", Boolean.valueOf(isDimension)))
            .booleanValue();
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UPartitionImp copy = (UPartitionImp) super.clone();
        copy.contents = new ArrayList(contents);
        copy.subGroup = new ArrayList(subGroup);
        return copy;
    }
}
