package unnamed;

/**
 * The application's main window as the window manager hands it out.
 */
public interface AppWindow extends ParentWindow {
}
