package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * An end of a connector, attached to a connectable element.
 */
public interface UConnectorEnd extends UAssociationEnd {

    /** Returns the element this end attaches to. */
    UConnectableElement getRole();

    /** Attaches the end to an element (and the end to the element's connector ends). */
    void setRole(UConnectableElement role);
}
