package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.List;

/**
 * An element that owns other elements through ownership links.
 */
public interface UNamespace extends UModelElement {

    /** Returns the owned elements, in order. */
    List getOwnedElements();

    /** Returns the owned elements with a name. */
    List getOwnedElements(UName name);

    /** Returns all owned elements (a new list). */
    List getAllOwnedElements();

    /** Returns the ownership links to the owned elements. */
    List getOwnedElementOwnerships();

    /**
     * Makes this namespace own an element (taking it out of its former namespace) and returns
     * the ownership link, which the caller registers in the entity store.
     */
    UElementOwnership addOwnedElement(UModelElement element);

    /**
     * Takes an element out of this namespace and returns the former ownership link, or null.
     */
    UElementOwnership removeOwnedElement(UModelElement element);
}
