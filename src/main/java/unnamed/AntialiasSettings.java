package unnamed;

/**
 * Anti-aliasing switches of the diagram editor, read when figures are drawn.
 */
public class AntialiasSettings {

    /** Anti-aliasing of rectangles and lines. */
    public static boolean a = true;

    /** Anti-aliasing of text. */
    public static boolean b = true;

    /** Anti-aliasing of other shapes. */
    public static boolean c = true;
}
