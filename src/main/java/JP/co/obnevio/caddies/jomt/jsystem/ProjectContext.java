package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.model.EntityStoreManager;
import JP.co.obnevio.caddies.golf.model.ProjectModel;
import JP.co.obnevio.caddies.golf.model.StyleModel;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandHandler;
import JP.co.obnevio.caddies.jomt.jcontrol.MainController;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelContext;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jutil.ViewFactory;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.MessageDialog;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;
import JP.co.obnevio.caddies.jomt.server.ServerConnection;
import JP.co.obnevio.caddies.jomt.server.ServerSession;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

import unnamed.ApplicationServices;
import unnamed.LicenseChecker;
import unnamed.MainFrame;

/**
 * This is a process-wide static registry. Every field is shared across the whole application and
 * is null until assigned.
 */
public class ProjectContext {

    public static UMLProfileManager profileManager = null;

	public static LicenseChecker modelBroker = null;
	
	public static ViewManager diagramView = null;
	public static TextItem editorView = null;

	public static ViewFactory utilContext = null;
	public static MainController controller = null;
	public static ProjectManager projectModel = null;
	public static MessageDialog drawingView = null;
	public static CommandHandler commandHandler = null;
	public static ModelContext modelContext = null;
	public static EntityStoreManager entityStore = null;
	public static JudeSettings settings = null;

	public static ServerConnection serverConnection = null;
	public static ServerSession serverSession = null;

	/*
	 * The same few objects under the other names their readers use; the start sets each one.
	 */

	/** The user settings (the same object as settings). */
	public static JudeSettings preferences = null;
	/** The user settings (the same object as settings). */
	public static JudeSettings ApplicationSettings = null;
	/** The user settings (the same object as settings). */
	public static JudeSettings FeatureFlags = null;
	/** The user settings (the same object as settings). */
	public static JudeSettings properties = null;

	/** The project manager (the same object as projectModel). */
	public static ProjectManager projectManager = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager manager = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager instance = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager ApplicationContext = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager project = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager projectAccessor = null;
	/** The project manager (the same object as projectModel). */
	public static ProjectManager projectRegistry = null;

	/** The window manager (the same object as diagramView). */
	public static ViewManager WindowManager = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager windowManager = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager gui = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager mainWindow = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager diagramEditor = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager selection = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager selectionHandler = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager stateManager = null;
	/** The window manager (the same object as diagramView). */
	public static ViewManager statusManager = null;

	/** The main window. */
	public static MainFrame mainFrame = null;

	/** The main controller (the same object as controller). */
	public static MainController mainController = null;
	/** The main controller (the same object as controller). */
	public static MainController application = null;

	/** The application services. */
	public static ApplicationServices serviceLocator = null;

	/** The view factory (the same object as utilContext). */
	public static ViewFactory context = null;
	/** The view factory (the same object as utilContext). */
	public static ViewFactory figureFactory = null;
	/** The view factory (the same object as utilContext). */
	public static ViewFactory dialogFactory = null;

	/** The project view. */
	public static ProjectView projectView = null;

	/** The message boxes, which can be silenced. */
	public static MessageBox notifier = null;

	/** The project model of the current project. */
	public static ProjectModel projectStateModel = null;
	/** The style model of the current project. */
	public static StyleModel styleModel = null;

	/** Whether the optional views (alias and hierarchy) are offered. */
	public static boolean optionalViewEnabled = true;

	/** Whether the main window starts iconified. */
	public static boolean startIconified = false;

	/** Whether the main window stays hidden (batch runs). */
	public static boolean windowHidden = false;

	/** Whether the program runs without a user (commands from the command line). */
	public static boolean batchMode = false;

	/** Whether the project tree marks elements changed since the last save. */
	public static boolean modifyHistoryEnabled = false;

	/** The folder of the file chosen last; the current directory until a file is chosen. */
	private static String lastDirectory = null;

	public static boolean isBatchMode() {
		return batchMode;
	}

	public static boolean isWindowHidden() {
		return windowHidden;
	}

	/**
	 * True when no dialog may be shown: in batch mode, or while the message boxes are silenced
	 * (which includes a headless run).
	 */
	public static boolean isSilentMode() {
		return batchMode || MessageBox.isSilent();
	}

	public static String getLastDirectory() {
		return (lastDirectory != null) ? lastDirectory : getCurrentDirectory();
	}

	public static void setLastDirectory(String dir) {
		lastDirectory = dir;
	}

	public static boolean initialized = false;
	public static boolean modified = false;

	public static boolean saving = false;

	public static boolean validationEnabled = false;

	public static boolean readOnly = false;

	public static boolean demoMode = false;
	
	private static boolean entityStoreSharedFlag = false;
	
	/**
	 * This is read once, at class load. Later changes to user.dir do not affect it.
	 */
	private static String currentDirectory = System.getProperty("user.dir");
	
	public static void setCurrentDirectory(String dir) { 
		currentDirectory = dir;
	}
	
	public static String getCurrentDirectory() { 
		return currentDirectory;
	}
	
	/**
	 * The default is fixed at class load, for example <user.dir>/template/project. The same
	 * applies to the other template directories.
	 */
	private static String projectTemplateDirectory = System.getProperty("user.dir") + File.separator + "template" + File.separator + "project";
	
	public static void setProjectTemplateDirectory(String dir) { 
		projectTemplateDirectory = dir;
	}
	
	public static String getProjectTemplateDirectory() { 
		return projectTemplateDirectory;
	}
	
    private static String mindmapTemplateDirectory = System.getProperty("user.dir") + File.separator + "template" + File.separator + "mindmap";

    public static void setMindmapTemplateDirectory(String dir) {
        mindmapTemplateDirectory = dir;
    }

    public static String getMindmapTemplateDirectory() {
        return mindmapTemplateDirectory;
    }
    
    private static String activityDiagramTemplateDirectory = System.getProperty("user.dir") + File.separator + "template" + File.separator + "activity_diagram";

    public static void setActivityDiagramTemplateDirectory(String dir) {
        activityDiagramTemplateDirectory = dir;
    }

    public static String getActivityDiagramTemplateDirectory() {
        return activityDiagramTemplateDirectory;
    }
    
    private static String flowchartTemplateDirectory = System.getProperty("user.dir") + File.separator + "template" + File.separator + "flowchart";

    public static void setFlowchartTemplateDirectory(String dir) {
        flowchartTemplateDirectory = dir;
    }

    public static String getFlowchartTemplateDirectory() {
        return flowchartTemplateDirectory;
    }
    
    private static String dataflowTemplateDirectory = System.getProperty("user.dir") + File.separator + "template" + File.separator + "dataflow_diagram";

    public static void setDataflowTemplateDirectory(String dir) {
        dataflowTemplateDirectory = dir;
    }

    public static String getDataflowTemplateDirectory() {
        return dataflowTemplateDirectory;
    }
	
	public static String baseDirectory = System.getProperty("user.dir");

	public static void setBaseDirectory(String dir) {
		baseDirectory = dir;
	}

	public static String getBaseDirectory() {
		return baseDirectory;
	}

	public static boolean isReadOnly() {
		return readOnly;
	}

	public static void setReadOnly(boolean readOnly) {
		ProjectContext.readOnly = readOnly;
	}
	
	/**
	 * Only these references are reset. The profile manager, controller, entity store, editor view,
	 * utility context and all boolean flags keep their values.
	 */
	public static void clearViews() {
		diagramView = null;
		projectModel = null;
		drawingView = null;
		commandHandler = null;
		modelContext = null;
		settings = null;
		serverConnection = null;
		serverSession = null;
	}

	public static boolean pendingChangeFlag;
	
    // stores the shared flag and passes it on to the entity store
    public static void setEntityStoreShared(boolean b) {

        // The local flag and JomtEntityStore are kept in step only when this setter is used.
        entityStoreSharedFlag = b;
        JomtEntityStore.setShared(b); 
    }

    public static boolean isEntityStoreShared() {
        return entityStoreSharedFlag;
    }

    public static String getUserHomeDirectory() {
        // The path comes from the Swing file-system view, not from the user.home property, so the
        // two may differ.
        return FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
    }

}
