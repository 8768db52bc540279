package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.RectFigure;

/**
 * The frame of a text view: it draws no outline of its own and shows the selection handles
 * while the text is selected.
 */
public class TextFrame extends RectFigure {

    /**
     * An empty frame at (0, 0).
     */
    public TextFrame() {
        // No line and no fill, so only the selection handles ever show.
        setLineWidth(0);
        setFilled(false);
    }

    /** True while the selection handles are drawn. */
    public boolean isHandleVisible() {
        // Handles show only while selected, with handles on and the frame shown.
        return isSelected() && isHandlesShown() && isShown();
    }

    /** True when the frame is not shown. */
    public boolean isHidden() {
        return !isShown();
    }
}
