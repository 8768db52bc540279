package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lookups of the partitions (swimlanes) of an activity diagram.
 */
public class SwimlaneUtil {

    /**
     * Returns every partition of the diagram's activity graph, sub partitions included.
     */
    public static List getAllPartitions(UActivityDiagram diagram) {
        List result = new ArrayList();
        // A null diagram or a diagram without an activity graph gives an empty list.
        if (diagram == null || diagram.getActivityGraph() == null) {
            return result;
        }
        addAll(diagram.getActivityGraph().getPartitions(), result);
        return result;
    }

    private static void addAll(List partitions, List result) {
        for (Iterator it = partitions.iterator(); it.hasNext();) {
            UPartition p = (UPartition) it.next();
            // Each partition is added before its sub partitions, so outer lanes always come before
            // the lanes inside them.
            result.add(p);
            addAll(p.getSubGroup(), result);
        }
    }

    /**
     * Returns the lane presentation of the partition on the diagram, or null.
     */
    public static ISwimlanePresentation getLane(UActivityDiagram diagram, UPartition partition) {
        // The first presentation on the diagram wins; a second one on the same diagram is never
        // returned.
        for (Iterator it = partition.getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof ISwimlanePresentation
                    && ((ISwimlanePresentation) p).getDiagram() == diagram) {
                return (ISwimlanePresentation) p;
            }
        }
        return null;
    }

    /**
     * Returns the partition of the diagram, running across when horizontal is set and down
     * otherwise, whose contents hold the element; null when there is none.
     */
    public static UPartition findPartition(UActivityDiagram diagram, UModelElement element,
            boolean horizontal) {
        for (Iterator it = getAllPartitions(diagram).iterator(); it.hasNext();) {
            UPartition p = (UPartition) it.next();
            ISwimlanePresentation lane = getLane(diagram, p);
            // The first match in parent-before-child order wins, so an outer partition that also
            // holds the element is returned before its sub partitions.
            if (lane != null && lane.isHorizontal() == horizontal
                    && p.getContents().contains(element)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the size of the lane's header across the lane.
     */
    public static double getHeaderSize(UActivityDiagram diagram, ISwimlanePresentation lane) {
        if (lane instanceof SwimlanePresentation) {
            return ((SwimlanePresentation) lane).getHeaderSize();
        }
        // Other lane kinds use the same formula as SwimlanePresentation.getHeaderSize, so header
        // sizes agree.
        return lane.getLabelHeight() + SwimlanePresentation.MARGIN;
    }
}
