package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * What a figure, a tree node or a selection stands for: an element (a model element or a part
 * of one, such as an attribute row), the presentation showing it, and the role of the figure
 * in that presentation ("name", "lifeline", "Multiplicity", ...), kept as the reference's key.
 * Holders are equal when all three are.
 */
public class PresentationHolder extends ElementReference {

    /** The view of the diagram a tree node opens. */
    private DiagramViewInfo viewInfo;

    /** Creates an empty holder. */
    public PresentationHolder() {
        super(null, null, null);
    }

    /** Holds a model element without a presentation. */
    public PresentationHolder(UElement element) {
        this(element, null, null);
    }

    /** Holds a presentation and its model element. */
    public PresentationHolder(IUPresentation presentation) {
        // A null presentation gives a holder with no element rather than failing.
        this(presentation == null ? null : presentation.getModel(), presentation, null);
    }

    /** Holds an element and the presentation showing it. */
    public PresentationHolder(UElement element, IUPresentation presentation) {
        this(element, presentation, null);
    }

    /** Holds an element, the presentation showing it and the role of the figure. */
    public PresentationHolder(UElement element, IUPresentation presentation, String role) {
        super(element, presentation, role);
    }

    /** Copies a holder. */
    public PresentationHolder(PresentationHolder other) {
        // The view info is copied too, though equality ignores it.
        this(other.element, other.presentation, other.key);
        viewInfo = other.viewInfo;
    }

    /** Returns the element shown (same as getElement). */
    public UElement getModelElement() {
        return element;
    }

    /** Returns the element shown as a model element, or null when it is not one. */
    public UModelElement getModel() {
        return element instanceof UModelElement ? (UModelElement) element : null;
    }

    /** Returns the presentation the element is a part of (same as getPresentation). */
    public IUPresentation getOwnerPresentation() {
        return presentation;
    }

    /** Sets the role of the figure. */
    public void setRole(String role) {
        key = role;
    }

    /** Returns the role, as the kind of the figure. */
    public Object getKindName() {
        return key;
    }

    /** Returns the role, as the property of the element the figure shows. */
    public String getPropertyName() {
        return key;
    }

    /** Returns the role, as the slot of the presentation the figure fills. */
    public Object getSlot() {
        return key;
    }

    /** Sets the view of the diagram a tree node opens. */
    public void setViewInfo(DiagramViewInfo info) {
        viewInfo = info;
    }

    /** Holders are equal when element, presentation and role are. */
    public boolean equals(Object o) {
        if (!(o instanceof PresentationHolder)) {
            return false;
        }
        PresentationHolder h = (PresentationHolder) o;
        // Element and presentation are compared by identity and the role by value. Two holders on
        // distinct but equal elements are therefore different keys.
        return element == h.element && presentation == h.presentation
                && (key == null ? h.key == null : key.equals(h.key));
    }

    /** Hash of element, presentation and role. */
    public int hashCode() {
        // Matches equals by hashing element and presentation by identity. identityHashCode of null
        // is 0, so an empty holder hashes to 0.
        return System.identityHashCode(element) * 31 + System.identityHashCode(presentation)
                + (key == null ? 0 : key.hashCode());
    }

    /** Returns the element's text, for trees and lists. */
    public String toString() {
        // With no element this shows the presentation's text, or "null" when both are absent.
        return element == null ? String.valueOf(presentation) : element.toString();
    }
}
