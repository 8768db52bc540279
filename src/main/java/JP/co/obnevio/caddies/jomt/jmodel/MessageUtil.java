package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Iterator;

/**
 * Helpers for creating messages.
 */
public class MessageUtil {

    /** Returns the smallest depth (the front) of the diagram's presentations, or 0. */
    public static int getDepth(UDiagram diagram) {
        int depth = 0;
        boolean first = true;
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            // Entries that are not IJomtPresentation are skipped. The first depth found seeds the
            // minimum, so negative depths are returned as they are. With no such entry the result
            // is 0.
            if (p instanceof IJomtPresentation) {
                int d = ((IJomtPresentation) p).getDepth();
                depth = first ? d : Math.min(depth, d);
                first = false;
            }
        }
        return depth;
    }
}
