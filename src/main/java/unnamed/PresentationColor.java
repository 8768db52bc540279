package unnamed;

import java.awt.Color;
import java.io.Serializable;

/**
 * A colour of a presentation (line, fill or font colour).
 */
public class PresentationColor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The int constructor relies on Color, which rejects channels outside 0 to 255.
     */
    private final Color color;

    /**
     * @param r red, 0 to 255
     * @param g green, 0 to 255
     * @param b blue, 0 to 255
     */
    public PresentationColor(int r, int g, int b) {
        this(new Color(r, g, b));
    }

    /**
     * @param color the AWT colour
     */
    public PresentationColor(Color color) {
        this.color = color;
    }

    /** Returns the AWT colour. */
    public Color getColor() {
        return color;
    }

    /** Returns red, 0 to 255. */
    public int getRed() {
        return color.getRed();
    }

    /** Returns green, 0 to 255. */
    public int getGreen() {
        return color.getGreen();
    }

    /** Returns blue, 0 to 255. */
    public int getBlue() {
        return color.getBlue();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the AWT colour, alpha included, so two instances of one colour
        // are equal.
        return o instanceof PresentationColor && ((PresentationColor) o).color.equals(color);
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }

    /**
     * Returns the colour as "#rrggbb": the text style maps keep (PresentationStyles.setColorStyle
     * stores toString(), and the readers decode it with Color.decode).
     */
    @Override
    public String toString() {
        // Alpha is masked off and six digits are padded. For example, red 255, green 0 and blue 16
        // give "#ff0010".
        return String.format("#%06x", color.getRGB() & 0xffffff);
    }
}
