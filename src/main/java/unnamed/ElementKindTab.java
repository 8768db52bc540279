package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A property tab shown only for the elements of its kind (see
 * {@link SelectableTabbedPane#addElementTab(ElementKindTab)}).
 */
public interface ElementKindTab {

    /** Returns true when the tab is shown for the element. */
    boolean isShownFor(UModelElement element);
}
