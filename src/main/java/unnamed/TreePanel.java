package unnamed;

/**
 * Something that shows a tree.
 */
public interface TreePanel {

    /** Returns the tree (a JTree). */
    Object getTree();
}
