package JP.co.obnevio.caddies.jomt.jsystem.factory;

import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;

import unnamed.PresentationColor;

/**
 * Makes the colours of the stereotype colour table (slot 1 is the default white, slot 2 black,
 * slots 3 to 11 a fixed palette of light colours) and the text views of stereotype labels.
 */
public class ViewElementFactory {

    /** White, the default fill. */
    public static PresentationColor defaultColor() {
        // Slot 1 of the stereotype colour table, the fill taken when no other colour is chosen.
        return createColor(255, 255, 255);
    }

    /** Black, the pen of solid marks (fork and join bars, the initial state's dot). */
    public static PresentationColor colorForSlot2() {
        // Slot 2, the only dark colour of the table.
        return createColor(0, 0, 0);
    }

    /** Light yellow. */
    public static PresentationColor colorForSlot3() {
        // Slots 3 to 9 are pale tints, each channel at least 153.
        return createColor(255, 255, 204);
    }

    /** Light green. */
    public static PresentationColor colorForSlot4() {
        return createColor(204, 255, 204);
    }

    /** Light cyan. */
    public static PresentationColor colorForSlot5() {
        return createColor(204, 255, 255);
    }

    /** Light blue. */
    public static PresentationColor colorForSlot6() {
        return createColor(204, 204, 255);
    }

    /** Light orange. */
    public static PresentationColor colorForSlot7() {
        return createColor(255, 204, 153);
    }

    /** Light magenta. */
    public static PresentationColor colorForSlot8() {
        return createColor(255, 204, 255);
    }

    /** Light grey. */
    public static PresentationColor colorForSlot9() {
        return createColor(224, 224, 224);
    }

    /** Pale olive. */
    public static PresentationColor colorForSlot10() {
        // Slots 10 and 11 keep every channel below 255.
        return createColor(230, 230, 170);
    }

    /** Pale teal. */
    public static PresentationColor colorForSlot11() {
        return createColor(170, 220, 210);
    }

    /** The colour of the red, green and blue values (0 to 255). */
    public static PresentationColor createColor(int r, int g, int b) {
        // Each call makes a new colour object, so the slot methods never share one.
        return new PresentationColor(r, g, b);
    }

    /** A text view without an owner. */
    public static AbstractTextView createTextView() {
        // The view has no presentation holder; FigureFactory.createTextLabel(holder) makes one
        // with an owner.
        return new TextItem();
    }
}
