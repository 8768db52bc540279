package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * An element found by a search and how it matched: "normal" (name), "alias1", "alias2", "alias3"
 * or "definition".
 */
public class SearchResultItem {

    private final Object element;

    private final String kind;

    /**
     * @param element element found
     * @param kind how it matched
     */
    public SearchResultItem(Object element, String kind) {
        this.element = element;
        // The kind is kept as given and not checked against the listed values.
        this.kind = kind;
    }

    /**
     * @return the element found
     */
    public Object getElement() {
        return element;
    }

    /**
     * @return how the element matched
     */
    public String getKind() {
        return kind;
    }

    /**
     * @return the element's name
     */
    @Override
    public String toString() {
        // Model elements show by name and anything else by String.valueOf, so a null element gives
        // "null".
        if (element instanceof UModelElement) {
            return ((UModelElement) element).getNameString();
        }
        return String.valueOf(element);
    }
}
