package unnamed;

/**
 * A drawing target that is not a screen: a writer of metafile records such as EmfGraphics.
 */
public interface GraphicsTarget {
}
