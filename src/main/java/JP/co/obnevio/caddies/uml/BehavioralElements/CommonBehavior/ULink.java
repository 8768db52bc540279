package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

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
}
