package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Key of a presentation tree node: a diagram, a model element, or a model element in a diagram.
 */
public class NodeKey {

    private final UDiagram diagram;
    private final Object model;

    public NodeKey(UDiagram diagram, Object model) {
        this.diagram = diagram;
        this.model = model;
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    public Object getModel() {
        return model;
    }

    /** Keys are equal when they hold the same diagram and the same model. */
    @Override
    public boolean equals(Object o) {
        // Compares by identity, not equals(), so two equal but separate diagram or model objects
        // give different keys.
        return o instanceof NodeKey && ((NodeKey) o).diagram == diagram && ((NodeKey) o).model == model;
    }

    @Override
    public int hashCode() {
        // Uses identity hashes to match the identity equality; a null diagram or model hashes as
        // 0.
        return System.identityHashCode(diagram) * 31 + System.identityHashCode(model);
    }
}
