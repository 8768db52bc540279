package unnamed;

import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;

/**
 * The main window as the window manager hands it out (ViewManager.getMainView()): the frame
 * context of the MainFrame, with the services the commands ask the main window for.
 */
public class FrameHolder extends FrameAdapter implements FrameProvider {

    private final MainFrame view;

    /**
     * @param view the main window
     */
    public FrameHolder(MainFrame view) {
        // The view's frame context must already be a FrameAdapter, or this cast throws. The holder
        // wraps the same JFrame as that context.
        super(((FrameAdapter) view.getFrameContext()).getFrame());
        this.view = view;
    }

    /** Returns the desktop the diagram windows are shown on. */
    public DesktopFacade getDesktop() {
        return view.getEditorContext();
    }

    /** Returns the window that owns the dialogs (this frame). */
    public FrameAdapter getParentWindow() {
        // All three roles return this object, so callers get the same frame whichever role they
        // ask for.
        return this;
    }

    /** Returns the holder of the frame (this). */
    public FrameHolder getFrameProvider() {
        return this;
    }

    /** Returns the frame adapter of the main window (this). */
    public FrameAdapter getFrameAdapter() {
        return this;
    }

    /**
     * Shows the login state in the status bar (see MainFrame.applyDisplayOptions).
     */
    public void updateLoginState(boolean online, String host, String project, String user,
            boolean hasPassword) {
        view.applyDisplayOptions(online, host, project, user, hasPassword);
    }

    /** Returns the structure tree of the project view, or null when none is open. */
    public ViewProperties getViewProperties() {
        ProjectView projectView = ViewManager.getInstance().getProjectView();
        return projectView == null ? null : projectView.getStructureViewProperties();
    }

    /**
     * Returns the zoom control of the main window (this): it sets the zoom of the diagram editor
     * in front, also when a matrix window is in front instead.
     */
    public FrameHolder getZoomControl() {
        return this;
    }

    /** Returns the zoom of the diagram editor in front, the default zoom when none is in front. */
    public double getZoom() {
        // This local view hides the field of the same name and is the active diagram window, not
        // the MainFrame.
        DiagramView2 view = ViewManager.getInstance().getActiveDiagramWindow();
        return view == null ? DiagramView2.DEFAULT_ZOOM : view.getZoom();
    }

    /** Sets the zoom of the diagram editor in front, if any. */
    public void setZoom(double zoom) {
        DiagramView2 view = ViewManager.getInstance().getActiveDiagramWindow();
        // With no diagram in front the zoom is dropped, not kept for a later window.
        if (view != null) {
            view.setZoom(zoom);
        }
    }
}
