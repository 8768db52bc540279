package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * Presenter of a model element: it makes the element's presentations redraw.
 */
public class BaseElementPresenter {

    /** Element presented. */
    protected final UModelElement element;

    /**
     * @param element element presented
     */
    public BaseElementPresenter(UModelElement element) {
        this.element = element;
    }

    /**
     * Brings the presentations up to date with the element.
     */
    public void update() {
        refresh();
    }

    /**
     * Tells every presentation of the element to redraw.
     */
    public void refresh() {
        // Each presentation is marked changed and then notified, in that order, so observers see a
        // changed element.
        List presentations = element.getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            UElement presentation = (UElement) presentations.get(i);
            presentation.setChanged();
            presentation.notifyObservers();
        }
    }

    /**
     * Marks the element as shown and redraws its presentations.
     */
    public void show() {
        // Marked shown before the redraw, so the presentations see the shown state when they
        // repaint.
        PresenterRegistry.getInstance().markShown(element);
        refresh();
    }
}
