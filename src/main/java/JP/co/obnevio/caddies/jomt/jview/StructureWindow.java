package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;

import unnamed.ElementIconHolder;
import unnamed.MainFrame;
import unnamed.ToolBarItem;
import unnamed.ViewComponent;

/**
 * The main window as the window manager arranges it: the split pane whose left side shows the
 * project window, and the editor tabs (one per open window) above the desktop.
 */
public class StructureWindow implements ViewComponent {

    private final MainFrame frame;

    private final Splitter splitter;

    /** The tab element of each window shown. */
    private final Map items = new HashMap();

    /**
     * @param frame the main window, already built (MainFrame.closeView)
     */
    public StructureWindow(MainFrame frame) {
        this.frame = frame;
        // The tool context's component must be a JSplitPane; any other component makes
        // construction fail with a ClassCastException.
        this.splitter = new Splitter((JSplitPane) frame.getToolContext().getComponent());
    }

    /** Returns the split pane between the project window and the editors. */
    public Splitter getSplitter() {
        return splitter;
    }

    /** Adds a tab for the window. */
    public void addWindowItem(DiagramViewArray window) {
        // A window that is already a ViewElement is its own tab; any other window gets a
        // WindowItem. The map keeps the element that was added, so later removal and lookup find
        // that same instance.
        ViewElement item = window instanceof ViewElement ? (ViewElement) window : new WindowItem(window);
        items.put(window, item);
        frame.addElement(item);
    }

    /** Removes the tab of the window. */
    public void removeWindowItem(DiagramViewArray window) {
        // Removing a window that has no tab changes nothing.
        ViewElement item = (ViewElement) items.remove(window);
        if (item != null) {
            frame.removeElement(item);
        }
    }

    /** Shows the window's current title on its tab. */
    public void refreshItem(DiagramViewArray window) {
        ViewElement item = (ViewElement) items.get(window);
        if (item != null) {
            frame.focusElement(item);
        }
    }

    /** Returns the window whose tab shows the element, or null. */
    public DiagramViewArray getWindow(ViewElement element) {
        for (Iterator it = items.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Elements are compared by identity, and every tab is scanned, so only the instance
            // that was added is found.
            if (entry.getValue() == element) {
                return (DiagramViewArray) entry.getKey();
            }
        }
        return null;
    }

    /**
     * Selects the tab of the window and brings a diagram or table window to the front of the
     * desktop; notify tells whether the tab selection activates the window as a user's selection
     * would.
     */
    public void showWindow(DiagramViewArray window, boolean notify) {
        ViewElement item = (ViewElement) items.get(window);
        if (item != null) {
            frame.setElementSelected(item, notify);
        }
        // Only diagram views and table windows have an internal frame to bring forward; any other
        // window only gets its tab selected.
        JInternalFrame panel = window instanceof DiagramView2
                ? ((DiagramView2) window).getRootElement().getPanel() : window instanceof TableWindow ? ((TableWindow) window).getFrame() : null;
        if (panel != null) {
            panel.toFront();
            try {
                panel.setSelected(true);
            } catch (PropertyVetoException e) {
                // If a listener vetoes the selection, the frame stays unselected and only asks for
                // keyboard focus.
                panel.requestFocusInWindow();
            }
        }
    }

    /** Marks the diagram editor in front (its tab is selected), if any. */
    public void setActiveDiagram(DiagramView2 view) {
        ViewElement item = (ViewElement) items.get(view);
        if (item != null) {
            // Passes false, so this tab selection does not act as a user's selection would.
            frame.setElementSelected(item, false);
        }
    }

    /** Applies the current look and feel to the whole main window. */
    public void updateLookAndFeel() {
        frame.refreshView();
    }

    /** Takes the project window out of the main window. */
    public void dispose() {
        // With null, the left side of the split pane is emptied.
        splitter.setToolBarItem(null);
    }

    /**
     * The tab element of a window that is no ViewElement itself: its title, no icon.
     */
    private static class WindowItem implements ViewElement {

        private final DiagramViewArray window;

        WindowItem(DiagramViewArray window) {
            this.window = window;
        }

        public String getTitle() {
            return window.getTitle();
        }

        public Object getSource() {
            // A new holder with no icon is made on each call.
            return new ElementIconHolder(null);
        }
    }

    /**
     * The split pane between the project window (left) and the editors (right).
     */
    public static class Splitter {

        private final JSplitPane splitPane;

        /**
         * @param splitPane the main window's split pane
         */
        public Splitter(JSplitPane splitPane) {
            this.splitPane = splitPane;
        }

        /** Returns the position of the divider. */
        public int getDividerLocation() {
            return splitPane.getDividerLocation();
        }

        /** Moves the divider. */
        public void setDividerLocation(int location) {
            splitPane.setDividerLocation(location);
        }

        /**
         * Shows the item (a component, such as the project window) on the left side, or leaves
         * the left side empty for null.
         */
        public void setToolBarItem(ToolBarItem item) {
            // An item that is not a Component leaves the left side empty, the same as null.
            splitPane.setLeftComponent(item instanceof Component ? (Component) item : null);
            // Revalidates so the split pane lays out again after its left side changes.
            splitPane.revalidate();
        }

        /** Returns the item shown on the left side, or null when it is empty. */
        public ToolBarItem getToolBarItem() {
            Component left = splitPane.getLeftComponent();
            // A left component that is not a ToolBarItem reads as empty.
            return left instanceof ToolBarItem ? (ToolBarItem) left : null;
        }
    }
}
