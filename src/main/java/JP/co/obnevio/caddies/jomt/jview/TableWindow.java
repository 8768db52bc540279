package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.ElementIconHolder;
import unnamed.ProjectService;
import unnamed.ToolBarHolder;

/**
 * A window that shows a model element as a table (a matrix window, a use case view): an internal
 * frame holding the table of its TableProjectView.
 */
abstract class TableWindow implements DiagramViewArray {

    /** The frame of the window; the opener puts it on the desktop. */
    protected final JInternalFrame frame;

    private String title;

    TableWindow() {
        // The frame is resizable, closable, maximizable and iconifiable.
        frame = new JInternalFrame("", true, true, true, true);
    }

    /** The element the window shows. */
    public abstract UModelElement getElement();

    /** The table view of the window. */
    protected abstract TableProjectView getTableView();

    /** Puts the table into the frame and names the window after the element. */
    protected void initialize() {
        // Clearing first lets initialize run again without stacking a second scroll pane.
        frame.getContentPane().removeAll();
        frame.getContentPane().add(new JScrollPane(getTableView().getTableComponent().getComponent()));
        // getElement must not be null here, or initialize fails.
        String name = getElement().getNameString();
        setLabels(name, getElement().getFullName());
    }

    /**
     * Puts the (still hidden) frame on the desktop pane, which makes the table displayable, as
     * painting it into an image needs.
     *
     * @param desktop the desktop pane, or null to leave the frame off any desktop
     */
    protected void attachTo(Component desktop) {
        // The frame is added only once. A frame that already has a parent, or a desktop that is
        // not a JDesktopPane, is left alone.
        if (desktop instanceof JDesktopPane && frame.getParent() == null) {
            ((JDesktopPane) desktop).add(frame);
        }
    }

    /** The frame of the window. */
    public JInternalFrame getFrame() {
        return frame;
    }

    /** Deactivates the frame. */
    public void deactivate() {
        try {
            frame.setSelected(false);
        } catch (java.beans.PropertyVetoException e) {
            // the frame stays selected
        }
    }

    /** Closes the frame. */
    public void dispose() {
        frame.dispose();
    }

    /** The table view. */
    public ProjectService getProjectView() {
        return getTableView();
    }

    /** None: table windows have no tool bar. */
    public ToolBarHolder getToolBarHolder() {
        return null;
    }

    /** Whether the element is the one shown, whose name the window bears. */
    public boolean isAffectedBy(UModelElement element) {
        return matches(element);
    }

    /** Whether the element is the one shown. */
    public boolean matches(UModelElement element) {
        // Compared by identity; null never matches.
        return element != null && element == getElement();
    }

    /** Reads the element again. */
    public void refresh() {
        getTableView().refresh();
        // The labels are read again because the element may have been renamed.
        setLabels(getElement().getNameString(), getElement().getFullName());
    }

    /** Applies the current look and feel to the frame. */
    public void updateLookAndFeel() {
        SwingUtilities.updateComponentTreeUI(frame);
    }

    /** Sets the frame's title and tool tip. */
    public void setLabels(String displayName, String qualifiedName) {
        title = displayName;
        frame.setTitle(displayName);
        frame.setToolTipText(qualifiedName);
    }

    /** Closes the window: leaves the window manager, or just closes the frame of a window it does not hold. */
    public void closeView() {
        // A window held by the window manager is removed through it. Any other window only
        // disposes its frame.
        if (ViewManager.getInstance().getWindows().contains(this)) {
            ViewManager.getInstance().removeWindow(this);
        } else {
            dispose();
        }
    }

    /** The holder of the icon of the window's tab: the element's icon. */
    public Object getSource() {
        return new ElementIconHolder(IconSet.getIcon(getElement()));
    }

    /** The window's title: the element's name. */
    public String getTitle() {
        // Null until setLabels has run.
        return title;
    }
}
