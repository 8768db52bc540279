package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Presenter of one model element, under the name the element UIs (IncludeUI) extend.
 */
public class ElementUI extends BaseElementPresenter {

    public ElementUI(UElement element) {
        // The cast throws ClassCastException unless the element is a UModelElement.
        super((UModelElement) element);
    }
}
