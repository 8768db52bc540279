package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlaneLayout;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Edits of activity diagrams shared by the node creating commands.
 */
public class ActivityDiagramUtil {

    /**
     * Puts a new node into the partitions of the lanes (down and across) under the centre of
     * its presentation.
     */
    public static void registerNode(EntityStore store, UActivityDiagram diagram,
            UModelElement node, IJomtPresentation presentation) {
        Pnt2d centre = new Pnt2d(presentation.getCenterX(), presentation.getCenterY());
        // Looked up for both values of the flag, so a node whose centre lies where two lanes cross
        // joins both partitions.
        addTo(SwimlaneLayout.findSwimlaneAt(diagram, centre, false), node);
        addTo(SwimlaneLayout.findSwimlaneAt(diagram, centre, true), node);
    }

    private static void addTo(ISwimlanePresentation lane, UModelElement node) {
        // Nothing happens when no lane lies under the centre or the lane's model is not a
        // partition.
        if (lane == null || !(lane.getModel() instanceof UPartition)) {
            return;
        }
        UPartition partition = (UPartition) lane.getModel();
        // The contains test keeps the node from being added twice, and beginModify is called only
        // when the partition really changes.
        if (!partition.getContents().contains(node)) {
            EntityStore.beginModify(partition);
            partition.addContent(node);
        }
    }
}
