package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * A stereotype; its name is shown as «name» on the elements it extends.
 */
public interface UStereotype extends UModelElement {

    /** Returns the elements carrying this stereotype. */
    List getExtendedElements();

    /** Adds an element carrying this stereotype (and the stereotype to it). */
    void addExtendedElement(UModelElement element);

    /** Removes an element carrying this stereotype. */
    void removeExtendedElement(UModelElement element);

    /** Returns the name of the metaclass the stereotype applies to, "" when any. */
    String getBaseClass();
}
