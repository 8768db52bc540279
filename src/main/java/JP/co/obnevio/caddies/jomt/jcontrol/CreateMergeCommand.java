/*
 * Supplies a junction as the pseudo-state that the inherited run places in a composite state,
 * shows on the diagram and checks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

/**
 * Creates a merge: a junction pseudo-state.
 */
public class CreateMergeCommand extends CreatePseudoStateCommand {

    /**
     * Called once per run, before the container is set and the presentation is added.
     */
    protected UPseudostate createPseudostate(EntityStore store) {
        return new SimplePseudoState(store).createJunction();
    }
}
