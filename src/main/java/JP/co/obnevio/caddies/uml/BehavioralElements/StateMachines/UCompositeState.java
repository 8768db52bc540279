package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.List;

/**
 * A state containing other vertices.
 */
public interface UCompositeState extends UState {

    /** Returns the contained vertices. */
    List getSubvertexes();

    /** Returns the contained vertices (the same list as getSubvertexes). */
    List getSubvertex();

    /** Adds a contained vertex (and sets its container). */
    void addSubvertex(UStateVertex vertex);

    /** Removes a contained vertex. */
    void removeSubvertex(UStateVertex vertex);

    /** Adds every vertex contained at any depth to list and returns list. */
    List getAllSubSubvertexes(List list);
}
