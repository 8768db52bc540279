package unnamed;

/**
 * Something that gives the content of a view.
 */
public interface PropertiesHolder {

    /** Returns the content. */
    Object getContent();
}
