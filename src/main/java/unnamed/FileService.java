package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

import JP.co.obnevio.caddies.jomt.jview.ActionRegistry;

/**
 * Service of the main window's controller: its actions and menus, its frame, and the setting
 * changes it follows. Views offer the same service by handing the calls to their controller.
 */
public interface FileService {

    /**
     * Returns the action registered under the name, or null.
     */
    Action getAction(String name);

    /**
     * Returns the registry that holds the actions and keeps the menus and tool bars in step.
     */
    ActionRegistry getMenuManager();

    /**
     * Sets the registry of actions.
     */
    void setActionRegistry(ActionRegistry registry);

    /**
     * Sets the frame the controller works in.
     */
    void setFrameContext(FrameAdapter frame);

    /**
     * Called once the window has been built.
     */
    void initialize();

    /**
     * Called when a setting changes.
     */
    void propertyChange(PropertyChangeEvent event);
}
