package JP.co.obnevio.caddies.jomt.jview;

import unnamed.ViewComponent;
import unnamed.ViewItem;

/**
 * Where the user navigates the project: the view shown in front in the project view (structure
 * tree, hierarchy, alias list, ...). The window manager reads it to decide which tree follows
 * the diagram selection.
 */
public class NavigationTarget {

    /**
     * Returns the project view's view in front, or null when no project view is open or that
     * view is no window component.
     */
    public ViewComponent getCurrentComponent() {
        // Looked up on every call, so the answer follows the project view open now.
        ProjectView view = ViewManager.getInstance().getProjectView();
        if (view == null) {
            return null;
        }
        ViewItem item = view.getCurrentViewItem();
        // A view item that is not a ViewComponent counts as no view in front.
        return item instanceof ViewComponent ? (ViewComponent) item : null;
    }

    /** Whether a project view is open, so that its trees can follow the diagrams. */
    public boolean isActive() {
        return ViewManager.getInstance().getProjectView() != null;
    }
}
