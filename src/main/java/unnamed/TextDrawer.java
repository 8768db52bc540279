package unnamed;

/**
 * A text figure that shows the secondary text handed to it.
 */
public class TextDrawer extends TextFigure {

    /** Shows the given text. */
    public void drawText(String text) {
        // The new text replaces the old one; nothing else of the figure changes.
        setText(text);
    }
}
