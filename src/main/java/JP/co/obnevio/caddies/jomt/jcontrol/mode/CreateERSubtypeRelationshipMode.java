package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateERSubtypeRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

/**
 * The mode that draws an ER subtype relationship: the first entity clicked is the supertype,
 * the second the subtype.
 */
public class CreateERSubtypeRelationshipMode extends CreateERRelationshipMode {

    /**
     * The subtype command and presentation replace the plain ER relationship's; the two-click flow
     * is inherited, and the first entity clicked becomes the supertype.
     */
    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateERSubtypeRelationshipCommand();
    }

    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new ERSubtypeRelationshipPresentation();
    }

    @Override
    protected String getModeName() {
        return "CreateERSubtypeRelationship"; //$NON-NLS-1$
    }
}
