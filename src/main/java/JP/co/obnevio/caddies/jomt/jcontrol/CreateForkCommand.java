/*
 * Supplies a fork pseudostate to the pseudostate creation it extends, named from the fork label
 * and the project's fork counter, and makes finish do nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePseudoState;

public class CreateForkCommand extends CreatePseudoStateCommand {

    /**
     * finish performs no extra step for forks.
     */
    @Override
    protected void finish() {
    }

    /**
     * 擬似状態要素を作成します。(fork)
     *
     * @param store EntityStore
     * @return 作成された状態
     */
    @Override
    protected UPseudostate createPseudostate(final EntityStore store) {
        final SimplePseudoState state = new SimplePseudoState(store);
        final UPseudostate pseudostate = state.createFork();

        // forkNum is post-incremented, so each new fork takes the next number, for example the
        // label followed by 0 and then the label followed by 1.
        final String defaultName =
                JudeResources.getJudeProps().loadFrom("uml.fork.label")
                        + ProjectContext.projectManager.getProject().forkNum++;
        state.setName(defaultName);
        return pseudostate;
    }
}
