package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An element that connector ends can attach to.
 */
public interface UConnectableElement extends UModelElement {

    /** Returns the connector ends attached to this element. */
    List getConnectorEnds();

    /** Adds a connector end attached to this element. */
    void addConnectorEnd(UConnectorEnd end);

    /** Removes a connector end attached to this element. */
    void removeConnectorEnd(UConnectorEnd end);
}
