package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.Iterator;

/**
 * Wrapper of a composite state.
 */
public class SimpleCompositeState extends SimpleStateVertex {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleCompositeState() {
    }

    /**
     * Creates a wrapper of a composite state.
     *
     * @param entityStore the store
     * @param state the composite state
     */
    public SimpleCompositeState(EntityStore entityStore, UCompositeState state) {
        super(entityStore);
        setElement(state);
    }

    /**
     * Returns the initial pseudostate among the direct subvertices.
     *
     * @return initial state, null when there is none
     */
    public UStateVertex getInitialState() {
        UCompositeState state = (UCompositeState) getElement();
        // Only direct subvertices are searched, so an initial pseudostate inside a nested
        // composite state is not found. If there are several, the first one in collection order is
        // returned.
        for (Iterator it = state.getSubvertexes().iterator(); it.hasNext();) {
            Object v = it.next();
            if (v instanceof UPseudostate
                    && UPseudostateKind.INITIAL.equals(((UPseudostate) v).getKind())) {
                return (UStateVertex) v;
            }
        }
        return null;
    }

    /**
     * Removes the composite state with its subvertices.
     */
    @Override
    public void remove() {
        UCompositeState state = (UCompositeState) getElement();
        // Taken as an array so the walk does not run over the live subvertex collection, which
        // removing a subvertex may change.
        Object[] vs = state.getSubvertexes().toArray();
        for (int i = 0; i < vs.length; i++) {
            simple(vs[i]).remove();
        }
        // Set back before super.remove() so that call acts on this composite state, whatever the
        // subvertex removals left in the wrapper.
        setElement(state);
        super.remove();
    }
}
