package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalStateImp;

/**
 * Wrapper of a final state.
 */
public class SimpleFinalState extends SimpleStateVertex {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleFinalState() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleFinalState(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a final state in a composite state.
     *
     * @param container the composite state, may be null
     * @return the new final state
     */
    public UFinalState createFinalState(UCompositeState container) {
        // A null container makes a final state outside any composite state. The cast relies on
        // createVertex returning the UFinalStateImp passed in.
        return (UFinalState) createVertex(new UFinalStateImp(), container);
    }
}
