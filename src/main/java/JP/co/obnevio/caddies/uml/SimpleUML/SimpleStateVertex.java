package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * Wrapper of a state vertex: creation in a composite state, removal with its transitions.
 */
public class SimpleStateVertex extends SimpleModelElement {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleStateVertex() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleStateVertex(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Registers a new vertex and puts it in a composite state.
     *
     * @param created the new vertex
     * @param container the composite state, may be null
     * @return created
     */
    protected UStateVertex createVertex(UStateVertex created, UCompositeState container) {
        register(created);
        setElement(created);
        // A new vertex always starts with an empty name.
        created.setName(new UName(""));
        // With a null container the vertex is registered but belongs to no composite state.
        if (container != null) {
            EntityStore.lock(container);
            container.addSubvertex(created);
        }
        notifyObserverModels();
        return created;
    }

    /**
     * Removes the vertex with its transitions, from its container and the store.
     */
    @Override
    public void remove() {
        UStateVertex v = (UStateVertex) getElement();
        // The transitions are copied to an array first, so each removal runs over a fixed snapshot
        // rather than the live collection.
        Object[] ts = v.getIncomings().toArray();
        for (int i = 0; i < ts.length; i++) {
            // Each transition is removed through its own wrapper, which clears its source and
            // target.
            simple(ts[i]).remove();
        }
        ts = v.getOutgoings().toArray();
        for (int i = 0; i < ts.length; i++) {
            simple(ts[i]).remove();
        }
        if (v.getContainer() != null) {
            EntityStore.lock(v.getContainer());
            v.setContainer(null);
        }
        // The wrapper is pointed back at v so that super.remove() acts on this vertex.
        setElement(v);
        super.remove();
    }
}
