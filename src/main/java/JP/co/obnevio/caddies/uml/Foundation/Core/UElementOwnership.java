package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * The link between a namespace and an element it owns; it carries the element's visibility.
 */
public interface UElementOwnership extends UElement {

    /** Returns the owning namespace. */
    UNamespace getNamespace();

    /** Sets the owning namespace. */
    void setNamespace(UNamespace namespace);

    /** Returns the owned element. */
    UModelElement getOwnedElement();

    /** Sets the owned element. */
    void setOwnedElement(UModelElement element);

    /** Returns the visibility of the owned element in the namespace. */
    UVisibilityKind getVisibility();

    /** Sets the visibility of the owned element in the namespace. */
    void setVisibility(UVisibilityKind visibility);
}
