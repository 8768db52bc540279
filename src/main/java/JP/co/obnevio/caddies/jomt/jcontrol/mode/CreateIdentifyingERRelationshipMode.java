package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateIdentifyingERRelationshipCommand;

/**
 * The mode that draws an identifying ER relationship: the parent's primary key becomes part of
 * the child's.
 */
public class CreateIdentifyingERRelationshipMode extends CreateERRelationshipMode {

    @Override
    protected CreateRelationCommand createCommand() {
        // Only the command differs; the presentation is the inherited one.
        return new CreateIdentifyingERRelationshipCommand();
    }

    @Override
    protected String getModeName() {
        return "CreateIdentifyingERRelationship"; //$NON-NLS-1$
    }
}
