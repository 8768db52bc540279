package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.util.ListUtil;

import java.awt.Font;

/**
 * Text measurement in a font (widths and heights in points, through AWT font metrics), text
 * wrapping, and the default font of diagram text. Text may hold "\n"; wrapped text breaks a line
 * as many times as its width exceeds the wrap width, the rule the presentations use:
 * lines = (int) (width / wrapWidth) + 1.
 */
public class TextMetrics {

    /** Style names, by AWT style value (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3). */
    private static final String[] STYLE_NAMES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    /**
     * Font is immutable, so every caller can share this one instance.
     */
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * The default font of diagram text: Dialog, plain, 12 points.
     */
    public static Font getDefaultFont() {
        return DEFAULT_FONT;
    }

    /**
     * The default font as a JFont, neither underlined nor struck through.
     */
    public static JFont getDefaultJFont() {
        Font f = getDefaultFont();
        return new JFont(f.getName(), toStyleName(f.getStyle()), f.getSize(), false, false);
    }

    /**
     * The font itself, or the default font for null (a font field read from an old file).
     */
    public static Font normalizeFont(Font font) {
        return (font != null) ? font : getDefaultFont();
    }

    /**
     * The AWT font of a JFont; an unknown style name gives a plain font.
     */
    public static Font toFont(JFont font) {
        return new Font(font.getFontName(), toStyle(font.getFontStyle()), font.getFontSize());
    }

    /**
     * The style name of an AWT style value: Font.BOLD gives "BOLD".
     */
    public static String toStyleName(int style) {
        // The mask keeps only the bold and italic bits, so the index is always 0 to 3.
        return STYLE_NAMES[style & (Font.BOLD | Font.ITALIC)];
    }

    private static int toStyle(String name) {
        for (int i = 0; i < STYLE_NAMES.length; i++) {
            // The table is in style order, so index i is the AWT style value; case is ignored.
            if (STYLE_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        // A null name also gives PLAIN.
        return Font.PLAIN;
    }

    /**
     * The width of the text on one line (line breaks are measured as written).
     */
    public static double getStringWidth(Font font, String text) {
        return ListUtil.stringWidth(font, text);
    }

    /**
     * The height of one line of text in the font.
     */
    public static double getStringHeight(Font font, String text) {
        return ListUtil.stringHeight(font, text);
    }

    /**
     * The height of text that breaks only at "\n": lines times the line height; 0 for null or "".
     */
    public static double getTextHeight(Font font, String text) {
        if (text == null || text.length() == 0) {
            return 0.0;
        }
        // Every line gets the height of "m", so lines of any content measure alike: "a\nb" is two
        // line heights.
        return JomtUtil.splitByNewline(text).length * getStringHeight(font, "m");
    }

    /**
     * The height of text wrapped at wrapWidth: lines times the line height plus lineGap between
     * lines; 0 for null or "".
     */
    public static double getTextHeight(Font font, String text, double wrapWidth, double lineGap) {
        int lines = getLineCount(font, text, wrapWidth);
        if (lines == 0) {
            return 0.0;
        }
        // Gaps lie only between lines: 3 lines of height 15 with a gap of 2 give 3 * 15 + 2 * 2 =
        // 49.
        return lines * getStringHeight(font, "m") + (lines - 1) * lineGap;
    }

    /**
     * The number of lines of text wrapped at wrapWidth, counting each "\n"; 0 for null or "". A
     * wrap width of 0 or less does not wrap.
     */
    public static int getLineCount(Font font, String text, double wrapWidth) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        String[] lines = JomtUtil.splitByNewline(text);
        int count = 0;
        for (int i = 0; i < lines.length; i++) {
            count++;
            if (wrapWidth > 0.0) {
                count += (int) (getStringWidth(font, lines[i]) / wrapWidth);
            }
        }
        return count;
    }
}
