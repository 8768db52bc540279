package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;

import JP.co.obnevio.caddies.jomt.jview.ActionRegistry;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

/**
 * Base of the view components: the Swing component whose selection is read, and the controller
 * to which the controller's service calls are handed.
 */
public class TreeComponentBase {

    /** The controller of this component. */
    protected FileService viewController;

    /** The component whose selection is read (a list). */
    protected Component component;

    /** The component whose selection is read (a tree). */
    protected Component treeComponent;

    /**
     * Sets the controller of this component.
     */
    public void setViewController(FileService controller) {
        this.viewController = controller;
    }

    /**
     * Sets the component whose selection is read.
     */
    public void setComponent(Component c) {
        this.component = c;
        // Both fields hold the same component, so readers of either see the same selection.
        this.treeComponent = c;
    }

    /** Hands the call to the controller. */
    public Action getAction(String name) {
        // The delegating methods need setViewController first; without a controller they throw
        // NullPointerException.
        return viewController.getAction(name);
    }

    /** Hands the call to the controller. */
    public ActionRegistry getMenuManager() {
        return viewController.getMenuManager();
    }

    /** Hands the call to the controller. */
    public void setActionRegistry(ActionRegistry registry) {
        viewController.setActionRegistry(registry);
    }

    /** Hands the call to the controller. */
    public void setFrameContext(FrameAdapter frame) {
        viewController.setFrameContext(frame);
    }

    /** Hands the call to the controller. */
    public void initialize() {
        viewController.initialize();
    }

    /** Hands the call to the controller. */
    public void propertyChange(PropertyChangeEvent event) {
        viewController.propertyChange(event);
    }

    /** Returns the diagram editor in front, or null. */
    public DiagramView2 getDiagramView() {
        return ViewManager.getInstance().getActiveDiagramWindow();
    }

    /** Returns the structure tree of the open project view, or null. */
    public StructureTreeView getStructureTreeView() {
        return ViewManager.getInstance().getProjectView();
    }

    /** Returns the desktop of this view's window, or null when the view has none. */
    public DesktopFacade getDesktop() {
        // Only a subclass that is a DiagramView has a desktop.
        return this instanceof DiagramView ? ((DiagramView) this).getEditorContext() : null;
    }

    /**
     * This counts the nesting depth of startBusy calls. The cursor changes only when the count
     * goes from 0 to 1 and from 1 to 0.
     */
    private int busy = 0;

    /** Shows the wait cursor on the active window until the matching endBusy. */
    public void startBusy() {
        if (busy++ == 0) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /** Ends a startBusy; the last one restores the cursor. */
    public void endBusy() {
        // An endBusy without a matching startBusy leaves the count at 0, not negative, so the next
        // startBusy still shows the wait cursor.
        if (busy > 0 && --busy == 0) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    private static void setCursor(Cursor cursor) {
        // The cursor goes to whichever window is active at each call, so start and end can reach
        // different windows if focus moves. With no active window, only the count changes.
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (window != null) {
            window.setCursor(cursor);
        }
    }
}
