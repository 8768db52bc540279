package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

import java.util.Iterator;
import java.util.List;

/**
 * Finds the partitions that give the two dimensions of the swimlanes of an activity diagram.
 */
public class PartitionHelper {

    /**
     * Returns the first top-level partition of the diagram whose lanes run across (horizontal
     * set) or down; null when there is none.
     */
    public static UPartition findPartition(UActivityDiagram diagram, boolean horizontal) {
        if (diagram == null || diagram.getActivityGraph() == null) {
            return null;
        }
        List partitions = diagram.getActivityGraph().getPartitions();
        // Partitions are checked in the graph's order, and the first whose direction matches is
        // returned.
        for (Iterator it = partitions.iterator(); it.hasNext();) {
            UPartition p = (UPartition) it.next();
            if (isHorizontal(diagram, p) == horizontal) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns true when the lane of the partition, or of its first sub partition, runs across.
     */
    private static boolean isHorizontal(UActivityDiagram diagram, UPartition p) {
        ISwimlanePresentation lane = SwimlaneUtil.getLane(diagram, p);
        // A partition without its own lane takes the direction of its first sub partition. No
        // other sub partition is looked at.
        if (lane == null && !p.getSubGroup().isEmpty()) {
            lane = SwimlaneUtil.getLane(diagram, (UPartition) p.getSubGroup().get(0));
        }
        // When no lane is found, the partition counts as running down.
        return lane != null && lane.isHorizontal();
    }
}
