package unnamed;

/**
 * Service of the window manager that opens, activates and closes the views.
 */
public interface ViewService {
}
