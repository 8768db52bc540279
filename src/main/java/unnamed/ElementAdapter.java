package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Base of the adapters that show model elements through the product's API interfaces
 * (com.change_vision.jude.api.inf.model). Two adapters are equal when they wrap the same
 * element.
 */
public class ElementAdapter {

    /** The element wrapped. */
    private final UModelElement element;

    /** Wraps the element. */
    public ElementAdapter(UModelElement element) {
        this.element = element;
    }

    /** Returns the element wrapped. */
    public UModelElement getElement() {
        return element;
    }

    /** Returns the name of the element. */
    public String getName() {
        return element.getNameString();
    }

    /** Adapters are equal when they wrap the same element. */
    public boolean equals(Object o) {
        return o instanceof ElementAdapter && ((ElementAdapter) o).element == element;
    }

    /** Hash of the element wrapped. */
    public int hashCode() {
        return System.identityHashCode(element);
    }

    /** Returns the name of the element. */
    public String toString() {
        return getName();
    }
}
