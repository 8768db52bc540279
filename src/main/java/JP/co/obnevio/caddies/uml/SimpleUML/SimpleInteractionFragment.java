package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionOperand;

/**
 * Wrapper of an interaction fragment of a sequence diagram.
 */
public class SimpleInteractionFragment extends SimpleModelElement {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleInteractionFragment() {
    }

    /**
     * Creates a wrapper of a fragment.
     *
     * @param entityStore the store
     * @param fragment the fragment
     */
    public SimpleInteractionFragment(EntityStore entityStore, UInteractionFragment fragment) {
        super(entityStore, fragment);
    }

    /**
     * Moves the fragment into an operand of a combined fragment (null takes it out).
     *
     * @param operand the operand, may be null
     */
    public void setEnclosingOperand(UInteractionOperand operand) {
        UInteractionFragment fragment = (UInteractionFragment) getElement();
        UInteractionOperand old = fragment.getEnclosingOperand();
        // The same operand, including both null, changes nothing and sends no notification.
        if (old == operand) {
            return;
        }
        EntityStore.lock(fragment);
        // The old operand drops the fragment before the new one gets it, so the fragment is never
        // listed in two operands.
        if (old != null) {
            EntityStore.lock(old);
            old.removeFragment(fragment);
        }
        fragment.setEnclosingOperand(operand);
        if (operand != null) {
            EntityStore.lock(operand);
            // The check keeps the fragment from being listed twice if setEnclosingOperand already
            // added it.
            if (!operand.getFragments().contains(fragment)) {
                operand.addFragment(fragment);
            }
        }
        notifyObserverModels();
    }
}
