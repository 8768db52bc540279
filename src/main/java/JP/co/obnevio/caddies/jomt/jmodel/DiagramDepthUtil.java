package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Depths of the presentations of a diagram.
 */
public class DiagramDepthUtil {

    /** Returns the number of depths in use: the number of presentations on the diagram. */
    public static int getDepthCount(UDiagram diagram) {
        // One depth per presentation, so an empty diagram gives 0.
        return diagram.getPresentations().size();
    }
}
