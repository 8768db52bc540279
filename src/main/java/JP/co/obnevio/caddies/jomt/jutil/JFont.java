package JP.co.obnevio.caddies.jomt.jutil;

import java.io.Serializable;

/**
 * A font as presentations store it: name, style name ("PLAIN", "BOLD", "ITALIC" or
 * "BOLDITALIC"), point size, underline and strike-through. TextMetrics.toFont makes the AWT font.
 */
public class JFont implements Serializable {

    /**
     * Fixed so stored fonts stay readable when the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String fontName;

    /**
     * Only the style can change after creation; the other fields keep the values the constructor
     * gave.
     */
    private String fontStyle;

    private int fontSize;

    private boolean underlined;

    private boolean struckthrough;

    /**
     * Creates the font.
     */
    public JFont(String fontName, String fontStyle, int fontSize, boolean underlined,
            boolean struckthrough) {
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        // The size is taken as given; no range is checked.
        this.fontSize = fontSize;
        this.underlined = underlined;
        this.struckthrough = struckthrough;
    }

    /** The font family name. */
    public String getFontName() {
        return fontName;
    }

    /** The style name. */
    public String getFontStyle() {
        return fontStyle;
    }

    /** Sets the style name. */
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** The point size. */
    public int getFontSize() {
        return fontSize;
    }

    /** Whether the text is underlined. */
    public boolean isUnderlined() {
        return underlined;
    }

    /** Whether the text is struck through. */
    public boolean isStruckthrough() {
        return struckthrough;
    }
}
