package unnamed;

import java.awt.KeyboardFocusManager;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

/**
 * Makes the ApplicationServices of the running program: each service is looked up in the
 * window manager when it is asked for, so it is always the current one.
 */
public class ApplicationServiceFactory {

    /**
     * Creates the services.
     */
    public static ApplicationServices create() {
        // Nothing is cached. Each getter looks up the service at call time, so a diagram window
        // opened later is returned.
        return new ApplicationServices() {
            public ProjectService getProjectService() {
                return ViewManager.getInstance().getProjectView();
            }

            public DiagramService getDiagramService() {
                return ViewManager.getInstance().getActiveDiagramWindow();
            }

            public FileService getFileService() {
                // ProjectContext.mainFrame must implement FileService, or the cast fails with a
                // ClassCastException.
                return (FileService) ProjectContext.mainFrame;
            }

            public ViewService getViewService() {
                return (ViewService) ViewManager.getInstance();
            }

            public MenuService getMenuService() {
                // A new source is built for each call, bound to whatever holds keyboard focus at
                // that moment.
                ListSelectionSource source = new ListSelectionSource();
                source.setComponent(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
                return source;
            }

            public ModelService getModelService() {
                SelectedNodesTree source = new SelectedNodesTree();
                source.setComponent(JomtUtil.getCurrentView());
                return source;
            }
        };
    }
}
