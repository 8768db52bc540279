package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ElementTree;

/**
 * Something that holds an element tree.
 */
public interface ElementTreeHolder {

    /** Returns the element tree. */
    ElementTree getElementTree();
}
