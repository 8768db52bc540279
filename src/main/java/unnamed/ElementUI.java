package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * Presenter of one model element: refreshing it makes every view observing the element redraw.
 */
public class ElementUI {

    /** The element presented. */
    protected final UElement element;

    public ElementUI(UElement element) {
        this.element = element;
    }

    /** Returns the element presented. */
    public UElement getElement() {
        return element;
    }

    /**
     * Called when the element has changed.
     */
    public void update() {
        refresh();
    }

    /**
     * Tells the element's observers (its presentations and views) to redraw.
     */
    public void refresh() {
        if (element == null) {
            return;
        }
        element.setChanged();
        element.notifyObservers();
    }
}
