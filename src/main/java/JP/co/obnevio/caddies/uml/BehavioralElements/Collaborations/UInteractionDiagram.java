package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A diagram of an interaction (sequence or collaboration diagram).
 */
public interface UInteractionDiagram extends UDiagram {

    /** Returns the interaction shown. */
    UInteraction getInteraction();

    /**
     * Returns the element the diagram belongs to: the namespace of the interaction's
     * collaboration, else the diagram's own namespace.
     */
    UModelElement getOwnerModelElement();
}
