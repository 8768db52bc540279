package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * A mind map diagram: topics branching to the left and right of a root topic.
 */
public interface UMindMapDiagram extends UDiagram {

    /**
     * Lays out the topics of both sides; when moveRoot is false the root topic stays in place,
     * else it is moved to the top left of the diagram first.
     */
    void startLayout(boolean moveRoot);

    /** Lays out the topics of one side, "left" or "right". */
    void startLayout(String position);
}
