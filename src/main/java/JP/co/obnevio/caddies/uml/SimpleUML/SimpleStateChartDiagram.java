package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Wrapper of a statechart (or activity) diagram.
 */
public class SimpleStateChartDiagram extends SimpleDiagram {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleStateChartDiagram() {
    }

    /**
     * Creates a wrapper of a diagram.
     *
     * @param entityStore the store
     * @param diagram the diagram
     */
    public SimpleStateChartDiagram(EntityStore entityStore, UDiagram diagram) {
        // All behaviour comes from SimpleDiagram; this class adds nothing of its own.
        super(entityStore, diagram);
    }
}
