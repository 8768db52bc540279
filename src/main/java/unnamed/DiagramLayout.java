package unnamed;

/**
 * A kind the abstract ViewFactory names (DiagramLayout); this version's classes call nothing on it.
 */
public interface DiagramLayout {
}
