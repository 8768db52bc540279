package unnamed;

/**
 * Model behind a view.
 */
public interface ViewModel {
}
