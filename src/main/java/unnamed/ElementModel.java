package unnamed;

/**
 * A kind the abstract ViewFactory names (ElementModel); this version's classes call nothing on it.
 */
public interface ElementModel {
}
