package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Base of the adapters that show model elements through the product's API interfaces
 * (com.change_vision.jude.api.inf.model). ElementConverter makes one adapter per element.
 */
public class ElementAdapter {

    /** The element wrapped. */
    private final UModelElement element;

    /** Wraps the element. */
    public ElementAdapter(UModelElement element) {
        this.element = element;
    }

    /** Returns the name of the element. */
    public String toString() {
        // Lists and combo boxes holding adapters display the element's name through this.
        return element.getNameString();
    }
}
