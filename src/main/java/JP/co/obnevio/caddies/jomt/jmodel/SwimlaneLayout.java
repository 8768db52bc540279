package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;

import java.util.Iterator;

/**
 * Finds swimlanes of an activity diagram by position.
 */
public class SwimlaneLayout {

    /**
     * Returns the lane of the diagram, running across when horizontal is set and down
     * otherwise, that contains the point; the smallest such lane when they nest; null for none.
     */
    public static ISwimlanePresentation findSwimlaneAt(UActivityDiagram diagram, Pnt2d point,
            boolean horizontal) {
        ISwimlanePresentation found = null;
        for (Iterator it = SwimlaneUtil.getAllPartitions(diagram).iterator(); it.hasNext();) {
            // Partitions without a lane on this diagram give null and are skipped.
            ISwimlanePresentation lane = SwimlaneUtil.getLane(diagram, (UPartition) it.next());
            // The strict less-than keeps the first lane found among lanes of equal area.
            if (lane != null && lane.isHorizontal() == horizontal
                    && lane.getRect().contains(point)
                    && (found == null
                        || lane.getWidth() * lane.getHeight() < found.getWidth() * found.getHeight())) {
                found = lane;
            }
        }
        return found;
    }
}
