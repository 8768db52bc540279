package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * What a figure stands for: an element, the presentation showing it, and a key (for a row of
 * an entity box "PK" or "NON-PK"). PresentationHolder is the kind most figures hold.
 */
public class ElementReference {

    /** The element. */
    protected UElement element;

    /** The presentation showing it. */
    protected IUPresentation presentation;

    /** The key of the row. */
    protected String key;

    /** Refers to an element shown by the presentation, without a key. */
    public ElementReference(UElement element, IUPresentation presentation) {
        // No key: getKey returns null, as for a figure that is not a row of an entity box.
        this(element, presentation, null);
    }

    /** Refers to an element shown by the presentation in a row with the key. */
    public ElementReference(UElement element, IUPresentation presentation, String key) {
        // The fields are held as passed and never change after construction.
        this.element = element;
        this.presentation = presentation;
        this.key = key;
    }

    /** Returns the element. */
    public UElement getElement() {
        return element;
    }

    /** Returns the presentation. */
    public IUPresentation getPresentation() {
        return presentation;
    }

    /** Returns the key of the row, or null. */
    public String getKey() {
        return key;
    }
}
