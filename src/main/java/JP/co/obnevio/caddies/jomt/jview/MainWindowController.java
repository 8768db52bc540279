package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.ComponentBuilder;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JToolBar;

import unnamed.EditorView;
import unnamed.FrameAdapter;
import unnamed.ModelChangeListener;
import unnamed.ToolBar;
import unnamed.ToolBarBase;

/**
 * The controller of the main window (unnamed.MainFrame): it holds the actions of the menus and
 * tool bars (an ActionRegistry) and keeps their enabled state in step with the project manager
 * ("isLoadedPrj") and the window manager ("isEditor", ...), as the management resources say.
 * It is its own editor view.
 */
public class MainWindowController implements ViewController, EditorView {

    /** Resource key of the edit tool bar. */
    public static final String EDIT_TOOL_BAR = "managementview.menu.edit_toolbar";

    private final DiagramView view;

    /**
     * Null until setActionRegistry is called; getAction and refreshAll allow that, but initialize,
     * activate and createToolBar need it set.
     */
    private ActionRegistry registry;

    private FrameAdapter frameContext;

    private ModelChangeListener projectManagerState;

    private ModelChangeListener viewState;

    /**
     * @param view the main window
     */
    public MainWindowController(DiagramView view) {
        this.view = view;
    }

    /** Returns the action of the name, or null. */
    public Action getAction(String name) {
        return registry == null ? null : registry.findAction(name);
    }

    /** Returns the action registry. */
    public ActionRegistry getMenuManager() {
        return registry;
    }

    /** Sets the action registry. */
    public void setActionRegistry(ActionRegistry registry) {
        this.registry = registry;
    }

    /** Sets the frame the main window is shown in. */
    public void setFrameContext(FrameAdapter frame) {
        this.frameContext = frame;
    }

    /** Returns the frame the main window is shown in, or null before it is built. */
    public FrameAdapter getFrameContext() {
        return frameContext;
    }

    /**
     * Called once the main window is built: the actions get their initial state, the look and
     * feel menu item is selected, and the actions start following the models.
     */
    public void initialize() {
        registry.selectLookAndFeelItem();
        activate();
    }

    /** A setting changed: the menus and windows show the new state. */
    public void propertyChange(PropertyChangeEvent event) {
        refreshAll();
    }

    /**
     * Makes the actions follow the project manager and the window manager; their current state
     * is applied at once.
     */
    public void activate() {
        // Attaches only once, and only when the manager exists; if it does not exist yet, a later
        // activate tries again.
        if (projectManagerState == null && ProjectManager.getInstance() != null) {
            ProjectManager manager = ProjectManager.getInstance();
            projectManagerState = registry.createProjectManagerActionState(manager);
            manager.addPropertyChangeListener(projectManagerState);
            // The old value is the opposite of the current one so the event reads as a change,
            // pushing the current state into the actions without waiting for a real event.
            projectManagerState.propertyChange(new PropertyChangeEvent(manager, "isLoadedPrj",
                Boolean.valueOf(!manager.isLoadedPrj()), Boolean.valueOf(manager.isLoadedPrj())));
        }
        if (viewState == null) {
            ViewManager manager = ViewManager.getInstance();
            viewState = registry.createViewActionState(manager);
            manager.addChangeListener(viewState);
            // An editor counts as open when the window manager has any window.
            boolean editor = !manager.getWindows().isEmpty();
            viewState.propertyChange(new PropertyChangeEvent(manager, "isEditor",
                Boolean.valueOf(!editor), Boolean.valueOf(editor)));
        }
        // Runs on every activate, even when both listeners were already attached.
        registry.refresh();
    }

    /** Stops the actions following the models. */
    public void deactivate() {
        if (projectManagerState != null) {
            ProjectManager.getInstance().removePropertyChangeListener(projectManagerState);
            // Clearing the fields lets a later activate attach new listeners.
            projectManagerState = null;
        }
        if (viewState != null) {
            ViewManager.getInstance().removeChangeListener(viewState);
            viewState = null;
        }
    }

    /** Marks the project read only (or not) and shows it. */
    public void setReadOnly(boolean readOnly) {
        // The flag is global; refreshAll then brings the actions and every window in step.
        ProjectContext.readOnly = readOnly;
        refreshAll();
    }

    /** Returns the main window. */
    public DiagramView getDiagramView() {
        return view;
    }

    /** Makes a tool bar with the edit tools for the area. */
    public ToolBar createToolBar(ToolBarBase base) {
        return createToolBar(base, false);
    }

    /**
     * Makes a tool bar with the edit tools for the area; an in-place tool bar cannot be torn
     * off.
     */
    public ToolBar createToolBar(ToolBarBase base, boolean inplace) {
        // A Swing tool bar is built from the resources only to take its buttons into the
        // application's ToolBar.
        ComponentBuilder builder = new ComponentBuilder(ViewController.getResources());
        builder.setActions(registry.getActions());
        JToolBar tools = builder.createToolBar(EDIT_TOOL_BAR);
        ToolBar bar = new ToolBar();
        Component[] items = tools.getComponents();
        // getComponents returns a copy of the array, so moving each item into bar, which takes it
        // out of tools, does not disturb the loop.
        for (int i = 0; i < items.length; i++) {
            bar.add(items[i]);
        }
        bar.setFloatable(!inplace);
        // Without a region on the base, the bar keeps its own default.
        if (base.getRegion() != null) {
            bar.setRegion(base.getRegion());
        }
        return bar;
    }

    /** Returns this controller, which edits in the main window. */
    public EditorView getEditorView() {
        return this;
    }

    /** Brings the menus and tool bars in step with the actions and redraws the windows. */
    public void refreshAll() {
        // A missing registry is skipped, so a setting change before setup still redraws the
        // windows.
        if (registry != null) {
            registry.refresh();
        }
        // Every window the view manager holds must be a DiagramViewArray, or the cast throws.
        for (Iterator it = ViewManager.getInstance().getWindows().iterator(); it.hasNext();) {
            ((DiagramViewArray) it.next()).refresh();
        }
    }
}
