package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

/**
 * Queries over activity diagrams.
 */
public class ActivityDiagramUtil {

    /**
     * Returns the first top-level partition whose lanes run across (horizontal set) or down.
     */
    public static UPartition getFirstPartition(UActivityDiagram diagram, boolean horizontal) {
        // Delegates to PartitionHelper; the result may be null when no partition of the direction
        // is found.
        return PartitionHelper.findPartition(diagram, horizontal);
    }
}
