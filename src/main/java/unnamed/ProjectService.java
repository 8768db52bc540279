package unnamed;

/**
 * Service of the project view: the object that shows the project's model (the project view, or
 * the table view of a matrix).
 */
public interface ProjectService {
}
