/*
 * Supplies the merge-specific pieces to CreatePseudoStateMode's factory hooks: a
 * CreateMergeCommand as the command, a MergePresentation as the presentation, and "CreateMerge" as
 * the mode name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateMergeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;

public class CreateMergeMode extends CreatePseudoStateMode {

    @Override
    protected CreatePseudoStateCommand createCommand() {
        return new CreateMergeCommand();
    }

    @Override
    protected IPseudoStatePresentation createPresentation() {
        return new MergePresentation();
    }

    @Override
    protected String getModeName() {
        return "CreateMerge"; //$NON-NLS-1$
    }

}
