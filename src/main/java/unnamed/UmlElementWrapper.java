package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * Wrapper of a model element whose apply() passes the element's state on to its observers.
 */
public class UmlElementWrapper {

    /** Element wrapped. */
    protected final UElement element;

    /**
     * @param element element wrapped
     */
    public UmlElementWrapper(UElement element) {
        this.element = element;
    }

    /**
     * Tells the element's observers (its presentations and panels) that it changed.
     */
    public void apply() {
        // Under java.util.Observable rules, notifyObservers reaches observers only after
        // setChanged, so this order matters.
        element.setChanged();
        element.notifyObservers();
    }
}
