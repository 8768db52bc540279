package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.PresentationColor;

/**
 * Colours of state symbols and styles copied from text boxes.
 */
public class StyleUtil {

    /** Returns the fill colour: its own or the default. */
    public static PresentationColor getFillColorValue(StyledPresentation p) {
        return PresentationStyles.getFillColorValue(p);
    }

    /** Returns the font colour: its own or the default. */
    public static PresentationColor getFontColorValue(StyledPresentation p) {
        return PresentationStyles.getFontColorValue(p);
    }

    /**
     * Returns the fill style of a text box to copy: its own value, or white for a text box
     * without a fill of its own.
     */
    public static String getFillStyle(TextPresentation p, String key) {
        String value = p.getStyleMapFromKey(key);
        // Only the text box's own map is read. A missing key gives white, not a diagram or project
        // default.
        return value != null ? value : PresentationStyles.WHITE_COLOR_CODE;
    }
}
