package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one presenter per model element and the elements whose presenters are shown.
 */
public class PresenterRegistry {

    private static final PresenterRegistry INSTANCE = new PresenterRegistry();

    /** Presenter of each element. */
    private final Map presenters = new HashMap();

    /** Elements whose presenters are shown, in the order they were shown. */
    private final List shown = new ArrayList();

    /**
     * @return the shared registry
     */
    public static PresenterRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the element's presenter, creating it on first use.
     *
     * @param element model element
     * @return its presenter
     */
    public BaseElementPresenter getPresenter(UModelElement element) {
        // Keyed by the element's equals. A null element gets a BaseElementPresenter under the null
        // key.
        BaseElementPresenter presenter = (BaseElementPresenter) presenters.get(element);
        if (presenter == null) {
            // Association ends get their own presenter type. Whichever presenter is made first
            // stays for that element.
            if (element instanceof UAssociationEnd) {
                presenter = new AssociationEndPresenter(element);
            } else {
                presenter = new BaseElementPresenter(element);
            }
            presenters.put(element, presenter);
        }
        return presenter;
    }

    /**
     * @return the elements whose presenters are shown
     */
    public List getShownElements() {
        // A copy, so callers may change it without affecting the registry's order.
        return new ArrayList(shown);
    }

    /**
     * Records that the element's presenter is shown.
     */
    void markShown(UModelElement element) {
        // Repeats are ignored, so an element keeps the position where it was first shown.
        if (!shown.contains(element)) {
            shown.add(element);
        }
    }
}
