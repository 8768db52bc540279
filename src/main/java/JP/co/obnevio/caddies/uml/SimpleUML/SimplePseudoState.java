package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

/**
 * Wrapper of a pseudostate (initial, fork, join, ...).
 */
public class SimplePseudoState extends SimpleStateVertex {

    /**
     * Creates a wrapper without a store.
     */
    public SimplePseudoState() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimplePseudoState(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a fork pseudostate (the caller puts it in its container).
     *
     * @return the new fork
     */
    public UPseudostate createFork() {
        UPseudostate created = new UPseudostateImp();
        // The kind is set before createVertex, so the vertex is already a fork when it is
        // registered and observers are notified.
        created.setKind(UPseudostateKind.FORK);
        // With a null container, createVertex adds the vertex to no composite state. The cast is
        // valid because created is a UPseudostate.
        return (UPseudostate) createVertex(created, null);
    }

    /**
     * Creates a junction pseudostate (the caller puts it in its container).
     *
     * @return the new junction
     */
    public UPseudostate createJunction() {
        UPseudostate created = new UPseudostateImp();
        // As with createFork, the kind comes first and no container is set.
        created.setKind(UPseudostateKind.JUNCTION);
        return (UPseudostate) createVertex(created, null);
    }
}
