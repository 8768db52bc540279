package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A link between instances, an instance of an association; its connections are link ends.
 */
public interface ULink extends UModelElement {

    /** Returns the link ends, in order. */
    List getConnections();

    /** Returns the link end at an index. */
    ULinkEnd getConnection(int index);

    /** Adds a link end (and sets its link). */
    void addConnection(ULinkEnd end);

    /** Removes a link end. */
    void removeConnection(ULinkEnd end);

    /** Returns the association this link is an instance of, or null. */
    UAssociation getAssociation();

    /** Sets the association this link is an instance of. */
    void setAssociation(UAssociation association);
}
