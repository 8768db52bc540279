package unnamed;

/**
 * A graphics target that can keep text as text (for example a vector export) instead of
 * glyph outlines.
 */
public interface TextOutputGraphics {

    /** True when text is written as text. */
    boolean isOutputEnabled();
}
