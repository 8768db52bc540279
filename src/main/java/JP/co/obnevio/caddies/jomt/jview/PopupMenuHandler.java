package JP.co.obnevio.caddies.jomt.jview;

import unnamed.EditMode;

/**
 * Gives a diagram list view the popup menus of its project view; the menus are made once and
 * cached by the project view's ViewRegistry.
 */
public class PopupMenuHandler {

    private final ProjectView2 view;

    public PopupMenuHandler(ProjectView2 view) {
        this.view = view;
    }

    /**
     * Returns the popup menu named by the value, or null while no project view is open.
     */
    public EditMode getEditMode(String value) {
        ProjectView projectView = ViewManager.getInstance().getProjectView();
        // Resolved on every call through the project view open now, so a menu is only ever found
        // while one is open.
        return projectView == null ? null : projectView.findView(value);
    }
}
