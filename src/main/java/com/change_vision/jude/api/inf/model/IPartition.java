package com.change_vision.jude.api.inf.model;

/**
 * A partition (swimlane) of an activity diagram, as the API shows it.
 */
public interface IPartition {

    /** Returns the nodes in the partition. */
    IActivityNode[] getActivityNodes();

    /** Returns the nested partitions in lane order. */
    IPartition[] getSubPartitions();

    /** Returns the enclosing partition, or null. */
    IPartition getSuperPartition();

    /** Whether the lane runs horizontally. */
    boolean isHorizontal();

    /** Returns the next lane, or null. */
    IPartition getNextPartition();

    /** Returns the previous lane, or null. */
    IPartition getPreviousPartition();
}
