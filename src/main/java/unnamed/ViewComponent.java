package unnamed;

/**
 * A component of the main window that the window manager (jview.ViewManager) keeps and
 * activates: a diagram window, an editor, the project view and its views, a side panel.
 */
public interface ViewComponent {
}
