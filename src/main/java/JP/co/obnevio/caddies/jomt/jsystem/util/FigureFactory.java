package JP.co.obnevio.caddies.jomt.jsystem.util;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;

/**
 * Makes the text views (labels) of diagram elements without reaching a view factory instance:
 * each one is a new TextItem, with the element's presentation holder as its owner when given.
 */
public class FigureFactory {

    /** A label for the holder. */
    public static TextItem createLabel(PresentationHolder holder) {
        // Same result as createTextLabel(holder): a TextItem owned by the holder.
        return new TextItem(holder);
    }

    /** A text label without an owner. */
    public static TextItem createTextLabel() {
        return new TextItem();
    }

    /** A text label for the holder. */
    public static TextItem createTextLabel(PresentationHolder holder) {
        return new TextItem(holder);
    }

    /** A name label without an owner. */
    public static TextItem createNameLabel() {
        // createNameLabel, createTextLabel() and createTextItem all make the same ownerless
        // TextItem; only the name differs.
        return new TextItem();
    }

    /** A text item without an owner (a row of a list shape). */
    public static TextItem createTextItem() {
        return new TextItem();
    }
}
