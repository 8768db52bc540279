package unnamed;

/**
 * A kind the abstract ViewFactory names (SelectionView); this version's classes call nothing on it.
 */
public interface SelectionView {
}
