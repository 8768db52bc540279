package unnamed;

import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;
import JP.co.obnevio.caddies.jomt.jview.StructureWindow;
import JP.co.obnevio.caddies.jomt.jview.ViewElement;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Activates the view of the editor tab the user selects in the main window. It can be muted
 * while the tabs are selected by the program.
 */
public class TabChangeHandler implements ChangeListener {

    private final MainFrame frame;

    private boolean active = true;

    /**
     * @param frame the main window whose tabs are followed
     */
    public TabChangeHandler(MainFrame frame) {
        this.frame = frame;
    }

    /** Turns the handler on or off. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Activates the view of the selected tab with the window manager. */
    public void stateChanged(ChangeEvent e) {
        // Muted while the program selects tabs itself, so only the user's changes activate a view.
        if (!active) {
            return;
        }
        int index = frame.tabbedPane.getSelectedIndex();
        // -1 means no tab is selected.
        if (index < 0) {
            return;
        }
        ViewElement element = frame.getElementAt(index);
        StructureWindow windows = ViewManager.getInstance().getTreeWindow();
        // The window the structure window holds for the element comes first. Only without one is
        // the element itself activated, and only if it is a ViewComponent.
        DiagramViewArray window = windows == null ? null : windows.getWindow(element);
        if (window != null) {
            ViewManager.getInstance().activateComponent(window);
        } else if (element instanceof ViewComponent) {
            ViewManager.getInstance().activateComponent((ViewComponent) element);
        }
    }
}
