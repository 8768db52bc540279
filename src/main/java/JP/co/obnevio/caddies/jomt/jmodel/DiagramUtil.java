package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Edits of the presentation list of a diagram.
 */
public class DiagramUtil {

    /**
     * Sorts the diagram's presentations by depth, deepest first, so that they are drawn back
     * to front.
     */
    public static void updateDepthOrder(UDiagram diagram) {
        // Marked as modified before the sort reorders the diagram's presentation list.
        EntityStore.beginModify(diagram);
        List presentations = diagram.getPresentations();
        Collections.sort(presentations, new Comparator() {
            public int compare(Object a, Object b) {
                // Deeper first: a at depth 3 and b at depth 1 gives 1 - 3 = -2, so a is drawn
                // before b.
                return depth(b) - depth(a);
            }
        });
    }

    /**
     * Presentations that are not IJomtPresentation sort as depth 0.
     */
    private static int depth(Object p) {
        return p instanceof IJomtPresentation ? ((IJomtPresentation) p).getDepth() : 0;
    }
}
