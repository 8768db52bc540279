package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationship;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;

/**
 * The mode that draws a many-to-many ER relationship: the relationship made is set
 * many-to-many (its parent end 0..*).
 */
public class CreateMultiToMultiERRelationshipMode extends CreateERRelationshipMode {

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateERRelationshipCommand() {
            @Override
            protected void onRelationshipCreated(ERRelationship er) {
                // Runs on the relationship the command has just made, and turns it many-to-many
                // through a SimpleERRelationship over the command's entity store.
                new SimpleERRelationship(getEntityStore(), er).setMultiToMulti();
            }
        };
    }

    @Override
    protected String getModeName() {
        return "CreateMultiToMultiERRelationship"; //$NON-NLS-1$
    }
}
