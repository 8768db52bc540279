package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.golf.model.ProjectModel;
import JP.co.obnevio.caddies.golf.model.StyleModel;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jcontrol.MainController;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.JudeSettings;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MainWindowController;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ProjectFrame;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.StructureWindow;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.server.CollaborationState;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import unnamed.ApplicationServices;
import unnamed.DefaultViewFactory;
import unnamed.LicenseChecker;
import unnamed.LicenseManager;
import unnamed.MainFrame;
import unnamed.WindowUtil;

/**
 * Starts the program: makes the settings, the controller, the window manager and the main
 * window, opens a new empty project, then runs the licence check. Without a licence the program
 * ends (exit code 1). With "-batch", or without a display, no window is made and messages go to
 * the standard streams.
 */
public class Main {

    /** Divider position of the project window when none was saved. */
    private static final int DEFAULT_DIVIDER_LOCATION = 260;

    /**
     * Starts the program.
     *
     * @param args "-batch" to run without windows
     */
    public static void main(String[] args) throws Exception {
        // A headless environment forces batch mode even without the "-batch" argument.
        final boolean batch = GraphicsEnvironment.isHeadless() || Arrays.asList(args).contains("-batch");
        // A one-element array carries the result out of the anonymous Runnable, which can only
        // capture final locals.
        final boolean[] licensed = new boolean[1];
        // Everything is built on the event dispatch thread; main blocks until the start and the
        // licence check are done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                start(batch);
                // The licence is checked only after start, so the objects and any window exist
                // when the check runs.
                licensed[0] = LicenseChecker.getInstance().checkLicense();
            }
        });
        if (!licensed[0]) {
            System.err.println("No valid licence: the program ends.");
            // Exits explicitly, since an open window keeps the event thread and the process alive.
            System.exit(1);
        }
    }

    /**
     * Makes the objects of the program and, unless in batch mode, the main window with a new
     * empty project; everything but the licence check.
     *
     * @param batch true to run without windows
     */
    public static void start(boolean batch) {
        // Batch mode and silent messages are set first, before anything that could report a
        // message.
        ProjectContext.batchMode = batch;
        MessageBox.setSilent(batch);

        // A single settings object fills every settings role of ProjectContext and AppContext.
        JudeSettings settings = new JudeSettings();
        ProjectContext.settings = settings;
        ProjectContext.preferences = settings;
        ProjectContext.ApplicationSettings = settings;
        ProjectContext.FeatureFlags = settings;
        ProjectContext.properties = settings;
        AppContext.resources = settings;

        // A single manager fills every project role; giving one field another object would split
        // the project state.
        ProjectManager projects = new ProjectManager();
        ProjectContext.projectModel = projects;
        ProjectContext.projectManager = projects;
        ProjectContext.manager = projects;
        ProjectContext.instance = projects;
        ProjectContext.ApplicationContext = projects;
        ProjectContext.project = projects;
        ProjectContext.projectAccessor = projects;
        ProjectContext.projectRegistry = projects;

        ProjectContext.projectStateModel = new ProjectModel();
        ProjectContext.styleModel = new StyleModel();
        ProjectContext.profileManager = UMLProfileManager.instance();

        DefaultViewFactory factory = new DefaultViewFactory();
        ProjectContext.utilContext = factory;
        ProjectContext.context = factory;
        ProjectContext.figureFactory = factory;
        ProjectContext.dialogFactory = factory;

        MainController controller = new MainController();
        ProjectContext.controller = controller;
        ProjectContext.mainController = controller;
        ProjectContext.application = controller;
        ProjectContext.notifier = new MessageBox();
        ProjectContext.modelBroker = LicenseChecker.getInstance();
        AppContext.licenseManager = new LicenseManager();
        AppContext.enterprise = new CollaborationState();
        AppContext.dialogFactory = new WindowUtil();

        // The shared window manager fills every window, selection and status role.
        ViewManager windows = ViewManager.getInstance();
        ProjectContext.diagramView = windows;
        ProjectContext.WindowManager = windows;
        ProjectContext.windowManager = windows;
        ProjectContext.gui = windows;
        ProjectContext.mainWindow = windows;
        ProjectContext.diagramEditor = windows;
        ProjectContext.selection = windows;
        ProjectContext.selectionHandler = windows;
        ProjectContext.stateManager = windows;
        ProjectContext.statusManager = windows;
        AppContext.ui = windows;
        ProjectContext.serviceLocator = ApplicationServices.getInstance();

        StructureWindow structure = null;
        if (!batch) {
            // The look and feel is set before the first window is built, so its components use it.
            applyLookAndFeel(settings.getString("ui.look_and_feel"));
            MainFrame frame = new MainFrame();
            frame.setViewController(new MainWindowController(frame));
            ProjectContext.mainFrame = frame;
            AppContext.frame = frame;
            AppContext.publicity = frame;
            frame.closeView();
            // The frame follows later changes of the settings.
            settings.addChangeListener(frame);
            structure = new StructureWindow(frame);
            // showProject reads the structure window back from the window manager, so it must be
            // set before the first project is shown.
            windows.setTreeWindow(structure);
        }

        Project project = new Project();
        projects.addProject(project);

        if (!batch) {
            // The first project is shown directly, before the listener exists. A later
            // "currentProject" event for the same project returns early in showProject.
            showProject(project);
            // The project window follows the current project: a project opened from a file
            // (OpenPrjWSCommand) or left current after a close is shown in a new project view.
            projects.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if ("currentProject".equals(e.getPropertyName())) {
                        showProject((Project) e.getNewValue());
                    }
                }
            });
        }
        // Set last, once every field and any window is in place.
        ProjectContext.initialized = true;
    }

    /**
     * Applies the look and feel kept in the settings (chosen in Tool > Look and Feel), before the
     * windows are built; none kept, or one that cannot be set, leaves the default.
     *
     * @param className the class of the look and feel, or ""
     */
    private static void applyLookAndFeel(String className) {
        // Null or empty keeps the default look and feel.
        if (className == null || className.length() == 0) {
            return;
        }
        try {
            ViewManager.getInstance().setLookAndFeel(className);
        } catch (Exception e) {
            // A look and feel that cannot be set is only logged; start-up goes on.
            DebugLog.error("Cannot set the look and feel " + className + ": " + e);
        }
    }

    /**
     * Shows a project in the project window on the left of the main window: the diagram windows
     * and the project window of the project shown before are closed, then a project view of the
     * project (above the property tabs) takes their place.
     *
     * @param project the project, null to show none
     */
    static void showProject(Project project) {
        ViewManager windows = ViewManager.getInstance();
        ProjectView old = windows.getProjectView();
        // The same project already shown: nothing is rebuilt, so repeated events are harmless.
        if (old != null && old.getProject() == project) {
            return;
        }
        StructureWindow structure = windows.getTreeWindow();
        if (old != null) {
            // The frame is taken before the windows close, so it can still be removed from the
            // editors afterwards.
            ProjectFrame oldFrame = windows.getProjectFrame();
            // The diagram windows leave first, while the property view is still there: closing
            // one brings the next to the front, which shows its diagram in the property view.
            windows.removeAllWindows();
            windows.closeProjectWindow();
            // The panes of the old project window that closing it brought to the front as
            // windows leave the window manager too.
            windows.removeAllWindows();
            windows.closeDiagramEditor();
            if (oldFrame != null) {
                windows.removeEditor(oldFrame);
            }
            windows.closeProjectView();
            // Disposed only once none of its windows remain in the window manager.
            old.dispose();
            ProjectContext.projectView = null;
        }
        // Null only closes the old view and shows nothing.
        if (project == null) {
            return;
        }
        ProjectView projectView = new ProjectView(project);
        ProjectContext.projectView = projectView;
        windows.setProjectView(projectView);
        // The diagram tree of the project view shows the diagram of the editor in front.
        if (projectView.getTreeView() != null) {
            windows.setDiagramEditor(projectView.getTreeView());
        }
        ProjectFrame projectFrame = new ProjectFrame(projectView.getComponent());
        windows.setProjectFrame(projectFrame);
        windows.addEditor(projectFrame);
        // The structure window exists only when windows were made; showProject is called only
        // outside batch mode.
        structure.getSplitter().setToolBarItem(projectFrame);
        // A value of 0 or less (none saved) gives the divider at 260.
        int location = ProjectContext.settings.getInt("jude.projectView.jSplitPane.dividerLocation");
        structure.getSplitter().setDividerLocation(
            location > 0 ? location : DEFAULT_DIVIDER_LOCATION);
    }
}
