package unnamed;

import java.util.Iterator;

/**
 * A project's document as read by the model checks: the entities it holds (EntityStore
 * implements it).
 */
public interface DocumentModel extends ModelDocument {

    /** Returns an iterator over every entity of the document. */
    Iterator entityIterator();
}
