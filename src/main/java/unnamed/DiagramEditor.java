package unnamed;

/**
 * A kind the abstract ViewFactory names (DiagramEditor); this version's classes call nothing on it.
 */
public interface DiagramEditor {
}
