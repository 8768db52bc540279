package unnamed;

/**
 * Places the nodes of a layout tree.
 */
public interface LayoutAlgorithm {

    /** Sets the locations of the root and every node under it. */
    void layout(PresentationNode root);
}
