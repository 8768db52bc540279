package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.jomt.server.CollaborationState;

import unnamed.LicenseManager;
import unnamed.MainFrame;
import unnamed.WindowUtil;

/**
 * ProjectContext under the name the licence and team-server commands use: its static members
 * (settings, preferences, projectManager, application, isBatchMode, ...) are reached through this
 * class too, so both names read the same state. The members below are the ones only those
 * commands read; like the rest they are null until the start sets them.
 */
public class AppContext extends ProjectContext {

    /** Makes the team-server dialogs. */
    public static WindowUtil dialogFactory = null;

    /** The state of the team-server connection. */
    public static CollaborationState enterprise = null;

    /** The licence manager. */
    public static LicenseManager licenseManager = null;

    /** The main window, for its diagram and text views. */
    public static MainFrame frame = null;

    /** The main window, which shows the supporter notice of a publicity licence. */
    public static MainFrame publicity = null;

    /** The window manager (the same object as ProjectContext.diagramView). */
    public static ViewManager ui = null;

    /** The user settings, for their default values (the same object as settings). */
    public static JudeSettings resources = null;

    /** True while an evaluation licence is in use. */
    public static boolean evaluationMode = false;

    /** True while a project is being opened from the team server. */
    public static boolean openingProject = false;

    /** True when questions are answered with their default instead of a dialog. */
    public static boolean quietMode = false;
}
