package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * Wrapper of a transition.
 */
public class SimpleTransition extends SimpleModelElement {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleTransition() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleTransition(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates an internal transition of a state.
     *
     * @param state the state
     * @return the new transition
     */
    public UTransition createInternalTransition(UState state) {
        UTransition created = new UTransitionImp();
        register(created);
        setElement(created);
        created.setName(new UName(""));
        EntityStore.lock(state);
        // The contains check keeps the state from listing the transition twice if setting the
        // inverse already added it.
        created.setInternalTransitionInv(state);
        if (!state.getInternalTransition().contains(created)) {
            state.addInternalTransition(created);
        }
        notifyObserverModels();
        return created;
    }

    /**
     * Creates a wrapper of a transition.
     *
     * @param entityStore the store
     * @param transition the transition
     */
    public SimpleTransition(EntityStore entityStore, UTransition transition) {
        super(entityStore, transition);
    }

    /**
     * Removes the transition from its source and target, then from the store.
     */
    @Override
    public void remove() {
        // This class keeps no typed field, so the transition is read through getElement().
        UTransition t = (UTransition) getElement();
        EntityStore.lock(t.getSource());
        EntityStore.lock(t.getTarget());
        t.setSource(null);
        t.setTarget(null);
        // An internal transition is also detached from its state on both ends: the state's list
        // and the transition's inverse.
        if (t.getInternalTransitionInv() != null) {
            EntityStore.lock(t.getInternalTransitionInv());
            t.getInternalTransitionInv().removeInternalTransition(t);
            t.setInternalTransitionInv(null);
        }
        super.remove();
    }
}
