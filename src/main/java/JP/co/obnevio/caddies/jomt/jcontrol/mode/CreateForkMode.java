package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateForkCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

/**
 * Creation mode for forks: the fork command and presentation in the shared pseudo-state creation
 * flow.
 */
public class CreateForkMode extends CreatePseudoStateMode {

    @Override
    protected CreatePseudoStateCommand createCommand() {
        // Only the command, presentation and name differ from the other pseudo-state modes;
        // placement and snapping come from CreatePseudoStateMode.
        return new CreateForkCommand();
    }

    @Override
    protected IPseudoStatePresentation createPresentation() {
        return new ForkPresentation();
    }

    @Override
    protected String getModeName() {
        return "CreateFork"; //$NON-NLS-1$
    }
}
