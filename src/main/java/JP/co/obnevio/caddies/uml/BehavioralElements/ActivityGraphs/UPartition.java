package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A partition (swimlane) of an activity graph; partitions nest as sub groups.
 */
public interface UPartition extends UModelElement {

    /** Returns the activity graph, or null. */
    UActivityGraph getActivityGraph();

    /** Returns the vertices in this partition. */
    List getContents();

    /** Adds a vertex to this partition. */
    void addContent(UModelElement element);

    /** Returns the nested partitions. */
    List getSubGroup();

    /** Adds a nested partition (and sets its super partition). */
    void addSubGroup(UPartition partition);

    /** Removes a nested partition. */
    void removeSubGroup(UPartition partition);

    /** Returns the enclosing partition, or null. */
    UPartition getSuperPartition();

    /** Sets the enclosing partition. */
    void setSuperPartition(UPartition partition);

    /** Whether this partition is a dimension (a header row or column). */
    boolean isDimension();

    /** Sets whether this partition is a dimension. */
    void setDimension(boolean dimension);
}
