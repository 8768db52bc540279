package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.EditorManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.ContextHolder;
import unnamed.ProjectService;
import unnamed.TreeSelectionHandler;

/**
 * The application's controller: it hands out the main window, the current diagram editor and the
 * services of the project, and keeps the model element selected (shown in the property view).
 * It is also the window manager its callers ask for the main window.
 */
public class MainController {

    /**
     * Made once with the controller; every caller gets the same handler.
     */
    private final TreeSelectionHandler treeSelectionListener = new TreeSelectionHandler();

    /** Returns the application (this controller). */
    public MainController getApplication() {
        // getApplication, getWindowManager and getViewManager all return this same controller.
        return this;
    }

    /** Returns the window manager (this controller). */
    public MainController getWindowManager() {
        return this;
    }

    /** Returns the window manager (this controller). */
    public MainController getViewManager() {
        return this;
    }

    /** Returns the main window, or null before it is made. */
    public ContextHolder getMainWindow() {
        // Null until AppContext.frame is set.
        return AppContext.frame == null ? null : AppContext.frame.getFrameContext();
    }

    /** Returns the current diagram editor view, or null. */
    public DiagramView2 getDiagramView() {
        // Null while the diagram view holder does not exist.
        return ProjectContext.diagramView == null ? null : ProjectContext.diagramView.getCurrentView();
    }

    /** Returns the pane of the diagram editors. */
    public EditorManager getEditorPane() {
        return EditorManager.getInstance();
    }

    /** Returns the project service. */
    public ProjectService getProjectService() {
        // Null while no service locator is set.
        return ProjectContext.serviceLocator == null ? null
                : ProjectContext.serviceLocator.getProjectService();
    }

    /** Returns the listener the model trees report their selection to. */
    public TreeSelectionHandler getTreeSelectionListener() {
        return treeSelectionListener;
    }

    /** Makes the element the selected one: the property view shows it. */
    public void selectModel(UModelElement element) {
        // The selection is dropped while the main window or its right frame does not exist.
        if (ProjectContext.gui != null && ProjectContext.gui.getRightFrame() != null) {
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane()
                .setSelectedModelElement(element);
        }
    }
}
