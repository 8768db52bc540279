package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/**
 * A state vertex (state or pseudostate) on a statechart or activity diagram.
 */
public interface IStateVertexPresentation extends ILabelPresentation {

    /** Returns the vertex shown. */
    UStateVertex getStateVertex();

    /** Resizes the composite state that encloses the vertex. */
    void resizeContainer();
}
