package unnamed;

/**
 * Service of a diagram editor: the object that shows and edits one diagram.
 */
public interface DiagramService {
}
