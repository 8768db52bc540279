package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;

import java.util.List;

/**
 * An activity graph: a state machine with partitions (swimlanes).
 */
public interface UActivityGraph extends UStateMachine {

    /** Adds a partition. */
    void addPartition(UPartition partition);

    /** Removes a partition. */
    void removePartition(UPartition partition);

    /** Removes every partition. */
    void removeAllPartitions();

    /** Returns the partitions. */
    List getPartitions();
}
