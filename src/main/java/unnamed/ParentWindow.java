package unnamed;

/**
 * The window that owns the application's dialogs.
 */
public interface ParentWindow extends WindowProvider {
}
