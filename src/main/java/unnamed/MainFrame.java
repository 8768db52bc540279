/*
 * Builds and runs the main application window. closeView creates the JFrame and adds file
 * drag-and-drop, then builds the menu bar, tool bar, tab strip, desktop pane and split pane from
 * the controller's resources and actions, restores the saved size and location, and shows the
 * window unless it is hidden. Open views are kept as tabs whose TabContent holds the ViewElement,
 * and index lookups go through indexOfView. applyDisplayOptions rebuilds the status bar for the
 * online or offline login state. The frame and panes are set only in closeView, so the methods
 * that use them need it to have run first.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.FileDnDMode;
import JP.co.obnevio.caddies.jomt.jview.ActionRegistry;
import JP.co.obnevio.caddies.jomt.jview.ViewElement;
import JP.co.obnevio.caddies.jomt.jview.ViewController;
import JP.co.obnevio.caddies.jomt.jsystem.ProductInfo;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.IconLoader;
import JP.co.obnevio.caddies.golf.util.ComponentBuilder;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ProjectFrame;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;

import javax.accessibility.AccessibleSelection;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MainFrame
        extends BaseView
        implements DiagramView, FocusListener, MouseWheelListener {
    private JMenuBar menuBar;
    private JToolBar toolBar;
    protected transient ImageIcon icon;
    private JDesktopPane desktopPane;
    private JPanel mainPanel;
    private JSplitPane splitPane;
    JTabbedPane tabbedPane;
    private JFrame frame;
    private JPanel statusPanel;
    /**
     * Listener on the tab strip; setElementSelected can switch it off while it selects a tab from
     * code.
     */
    private TabChangeHandler tabListener;
    /**
     * Made on the first getTextView call and kept, so its dialog is built once.
     */
    private TextView textView;

    public void closeView() {
        frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        new FileDnDMode().install(frame);
        viewController.setFrameContext(new FrameAdapter(frame));
        frame.removeMouseWheelListener(this);
        // The frame icon comes from the product settings; a missing icon is reported through
        // DebugLog.
        icon = IconLoader.getIcon(ProductInfo.getInstance().getProperty("product.icon.name"));
        if (icon == null) {
            DebugLog.dumpStack();
        }
        if (frame == null) {
            return;
        }
        if (icon != null) {
            frame.setIconImage(icon.getImage());
        }
        mainPanel = null;
        BorderLayout layout = new BorderLayout();
        mainPanel = new JPanel(layout);
        ViewController controller = (ViewController)viewController;
        controller.setActionRegistry(new ActionRegistry());
        // Menus and tool bar come from the controller's resource bundle and are bound to the menu
        // manager's actions, after the action registry is set just above.
        ComponentBuilder builder = new ComponentBuilder(
                ViewController.getResources());
        builder.setActions(controller.getMenuManager()
                .getActions());
        menuBar = builder.createMenuBar();
        menuBar.grabFocus();
        // Each menu and each tool bar item gets this frame as focus listener, so focusGained
        // refreshes the action states whenever one of them takes focus.
        for (int i = 0; i < menuBar.getMenuCount(); ++i) {
            menuBar.getMenu(i)
                    .addFocusListener(this);
        }
        frame.setJMenuBar(menuBar);
        toolBar = builder.createToolBar("managementview.menu.edit_toolbar");
        for (int i = 0; i < toolBar.getComponentCount(); ++i) {
            toolBar.getComponentAtIndex(i)
                    .addFocusListener(this);
        }
        // The status panel is always built but shown only when the status bar setting is on;
        // applyDisplayOptions later refills it.
        boolean statusBarSupported = ProjectContext.settings.isEnabled("ws.statusbar.support");
        statusPanel = createStatusPanel();
        statusPanel.setVisible(statusBarSupported);
        // Menu bar and tool bar are registered with the menu manager before refresh, so the
        // refresh covers both.
        controller.getMenuManager().addMenuBar(menuBar);
        controller.getMenuManager().addToolBar(toolBar);
        controller.getMenuManager().refresh();
        frame.getContentPane().add(mainPanel);
        createTabbedPane(builder);
        desktopPane = new JDesktopPane();
        desktopPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        if (ProjectContext.settings.isEnabled("supporter.banners.support")) {
            SupporterBanner w = new SupporterBanner();
            w.setDesktopPane(desktopPane);
            w.display();
        }
        // The tab strip sits above the desktop pane in one panel that becomes the right side of
        // the split pane. The left side stays empty with the divider at 0, and getToolContext
        // hands the split pane to other code.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add("North", tabbedPane);
        panel.add("Center", desktopPane);
        splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerSize(10);
        splitPane.setDividerLocation(0.0D);
        splitPane.setRightComponent(panel);
        splitPane.setLeftComponent(null);
        splitPane.setOneTouchExpandable(true);
        JPanel panel1 = new JPanel(new BorderLayout());
        // The position string also serves as the BorderLayout constraint for the tool bar. For
        // example "West" turns the bar vertical and puts it left of the split pane, while "North"
        // keeps it horizontal above.
        if (getToolbarPosition()
                .equals("West")
                || getToolbarPosition()
                .equals("East")) {
            toolBar.setOrientation(JToolBar.VERTICAL);
        }
        panel1.add(getToolbarPosition(), toolBar);
        panel1.add("Center", splitPane);
        mainPanel.add("Center", panel1);
        mainPanel.add("South", statusPanel);
        controller.initialize();
        // pack computes a layout size first; restoreWindowSize then overrides it with the saved
        // size.
        frame.pack();
        // The bindings fire while focus is anywhere inside mainPanel: shift ctrl F12 runs
        // ModelValidation and shift ctrl F9 runs CollectAllProperties.
        mainPanel.getActionMap()
                .put("ModelValidation",
                        controller.getAction("ModelValidation"));
        mainPanel.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke("shift ctrl F12"),
                        "ModelValidation");
        mainPanel.getActionMap()
                .put("CollectAllProperties",
                        controller.getAction("CollectAllProperties"));
        mainPanel.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke("shift ctrl F9"),
                        "CollectAllProperties");
        restoreWindowSize();
        restoreWindowLocation();
        // Starting iconified shrinks the frame to 5 by 5 pixels before minimizing, which replaces
        // the restored size.
        if (ProjectContext.startIconified) {
            frame.setSize(5, 5);
            frame.setState(Frame.ICONIFIED);
        }
        if (!ProjectContext.isWindowHidden()) {
            frame.setVisible(true);
            frame.doLayout();
        }
    }

    /**
     * The preferred height of 30 keeps the strip one row high, and the scroll layout keeps many
     * tabs on that row. Popup handling for the tabs is left to TabPopupListener with the given
     * menu and command.
     */
    private void createTabbedPane(ComponentBuilder builder) {
        tabbedPane = new JTabbedPane();
        tabbedPane.setPreferredSize(new Dimension(100, 30));
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabListener = new TabChangeHandler(this);
        tabbedPane.addChangeListener(tabListener);
        JPopupMenu menu = builder.createPopupMenu(
                "managementview.editor_tab.popup");
        ActionCommand command = new ActionCommand(
                "ShowHideProjectView%projectView");
        TabPopupListener popupListener = new TabPopupListener(
                tabbedPane, menu, command);
        tabbedPane.addMouseListener(popupListener);
    }

    //\u30c4\u30fc\u30eb\u30d0\u30fc\u306e\u8868\u793a\u4f4d\u7f6e\u6587\u5b57\u5217\u53d6\u5f97
    private String getToolbarPosition() {
        if (ProjectContext.settings != null) {
            return ProjectContext.settings.getString(
                    "view.toolbar.selected");
        }
        return "North";
    }

    //\u524d\u56de\u8868\u793a\u7d42\u4e86\u6642\u306eWindow\u30b5\u30a4\u30ba\uff08\u6700\u5927\u5316\u306e\u5834\u5408\u3082\uff09\u3092\u518d\u8868\u793a
    private void restoreWindowSize() {
        if (frame == null) {
            return;
        }
        // Width and height are checked together. A saved 1024 by 5 has height below 10, so both
        // values are replaced by the defaults, the width as well.
        int width = ProjectContext.settings.getInt(
                "ui.window.size.width");
        int height = ProjectContext.settings.getInt(
                "ui.window.size.height");
        //\u8aad\u8fbc\u8a2d\u5b9a\u304c\u7121\u3044or\u7570\u5e38\u6642\u3001\u65e2\u5b9a\u5024\u3092\u4f7f\u7528
        if (width < 10 || height < 10) {
            width = ProjectContext.settings.getDefaultInt("ui.window.size.width");
            height = ProjectContext.settings.getDefaultInt("ui.window.size.height");
        }
        frame.setSize(width, height);
        // A saved maximized flag then maximizes the frame through setVisibleState, on top of the
        // size just set.
        if (ProjectContext.settings.getBoolean(
                "ui.window.size.maximized")) {
            setVisibleState(true);
        }
    }

    //\u4e0a\u8a18\u540c\u69d8WindowLocation\u8a2d\u5b9a
    private void restoreWindowLocation() {
        // Each coordinate falls back on its own. A saved x of -8 with y of 100 gives the default x
        // and keeps y at 100.
        int x = ProjectContext.settings.getInt(
                "ui.window.location.x");
        int y = ProjectContext.settings.getInt(
                "ui.window.location.y");
        if (x < 0) {
            x = ProjectContext.settings.getDefaultInt(
                    "ui.window.location.x");
        }
        if (y < 0) {
            y = ProjectContext.settings.getDefaultInt(
                    "ui.window.location.y");
        }
        frame.setLocation(x, y);
    }

    //\u30b9\u30c6\u30fc\u30bf\u30b9\u30d0\uff08offline\uff09\u306e\u8868\u793a
    private JPanel createStatusPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder(1));
        JPanel panel1 = new JPanel(new FlowLayout());
        JLabel label = new JLabel(
                IconLoader.getIcon("status_logout.gif"));
        JLabel label1 = new JLabel(
                ProjectContext.settings.getMessage("ws.status.offline.label"));
        panel1.add(label);
        panel1.add(label1);
        panel.add(panel1, "West");
        return panel;
    }

    /**
     * Returns null while the frame is hidden, because getLocationOnScreen needs a window that is
     * showing.
     */
    public Point getViewLocation() {
        if (frame != null && frame != null && frame.isVisible()) {
            return frame.getLocationOnScreen();
        }
        return null;
    }

    public Dimension getViewSize() {
        if (frame != null && frame != null && frame.isVisible()) {
            return frame.getSize();
        }
        return null;
    }

    public void propertyChange(PropertyChangeEvent event) {
        ((ViewController)viewController).propertyChange(event);
    }

    /**
     * Appends a tab at the end. The element's source must be an ElementIconHolder, and the tab
     * carries an icon only when the holder has one.
     */
    public void addElement(ViewElement element) {
        TabContent content = new TabContent(element);
        content.setSize(100, 0);
        String str = element.getTitle();
        ElementIconHolder holder = (ElementIconHolder)
                element.getSource();
        ImageIcon icon = holder.getIcon();
        if (icon != null) {
            tabbedPane.addTab(str, icon, content);
        } else {
            tabbedPane.addTab(str, content);
        }
    }

    /**
     * Does nothing for an element that has no tab; after a removal, updateUI redraws the strip.
     */
    public void removeElement(ViewElement element) {
        int index = indexOfView(element);
        if (index >= 0) {
            tabbedPane.removeTabAt(index);
            tabbedPane.updateUI();
        }
    }

    /**
     * Matches by identity (==), not equals, and returns the first match or -1. Every tab component
     * must be a TabContent.
     */
    private int indexOfView(ViewElement element) {
        for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
            TabContent content = (TabContent) tabbedPane
                    .getComponentAt(i);
            if (content.getElement() == element) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index must be within the tab count, or JTabbedPane throws IndexOutOfBoundsException.
     */
    public ViewElement getElementAt(int i) {
        TabContent content = (TabContent) tabbedPane
                .getComponentAt(i);
        return content.getElement();
    }

    /**
     * A false flag hides this selection change from the tab listener. The listener is always
     * turned back on afterwards, whatever flag was passed.
     */
    public void setElementSelected(ViewElement element,
            boolean flag) {
        int index = indexOfView(element);
        if (index >= 0) {
            tabListener.setActive(flag);
            tabbedPane.setSelectedIndex(index);
            tabListener.setActive(true);
        }
    }

    /**
     * Only copies the element's current title onto its tab; the selection is left unchanged.
     */
    public void focusElement(ViewElement element) {
        int index = indexOfView(element);
        if (index >= 0) {
            tabbedPane.setTitleAt(index, element.getTitle());
        }
    }

    /**
     * Reapplies the current look and feel to the whole component tree of the frame context's
     * component.
     */
    public void refreshView() {
        ComponentProvider provider = (ComponentProvider)
                getFrameContext();
        Component component = provider
                .getComponent();
        SwingUtilities.updateComponentTreeUI(component);
    }

    public void clearView() {
        Object obj = menuBar
                .getComponent().getAccessibleContext();
        ((AccessibleSelection) obj).clearAccessibleSelection();
    }

    /**
     * Each of these getters wraps the same Swing component in a new adapter per call, so adapter
     * objects are never shared between callers.
     */
    public DesktopFacade getEditorContext() {
        return new DesktopAccess(
                desktopPane);
    }

    public TabbedPaneFacade getPresentationContext() {
        return new TabbedPaneAdapter(
                tabbedPane);
    }

    public SplitPaneFacade getToolContext() {
        return new SplitPaneAdapter(
                splitPane);
    }

    public MenuBarFacade getSelectionModel() {
        return new MenuBarAdapter(
                menuBar);
    }

    /**
     * Clears and refills the status panel. When online, the icon grid has two columns with a
     * password icon if hasPassword is set, or one column without it. An empty project picks the
     * admin login icon. project must not be null, since equals is called on it.
     */
    public void applyDisplayOptions(boolean online, String host,
            String project, String user, boolean hasPassword) {
        boolean statusBarSupported = ProjectContext.settings.isEnabled(
                "ws.statusbar.support");
        JPanel labels = new JPanel(new FlowLayout());
        statusPanel.removeAll();
        Object label = null;
        if (online) {
            JPanel panel = null;
            JLabel label1 = null;
            if (hasPassword) {
                panel = new JPanel(new GridLayout(0, 2));
                if (!project.equals("")) {
                    label = new JLabel(
                            IconLoader
                            .getIcon("status_login.gif"));
                } else {
                    label = new JLabel(
                            IconLoader.getIcon(
                            "status_Admin_login.gif"));
                }
                label1 = new JLabel(IconLoader
                        .getIcon("password.gif"));
                panel.add((Component) label);
                panel.add(label1);
            } else {
                panel = new JPanel(new GridLayout(0, 1));
                if (!project.equals("")) {
                    label = new JLabel(
                            IconLoader
                            .getIcon("status_login.gif"));
                } else {
                    label = new JLabel(
                            IconLoader.getIcon(
                            "status_Admin_login.gif"));
                }
                panel.add((Component) label);
            }
            // Built from message labels. For example, host "h", project "" and user "u" give the
            // online label, the host label "= h", then the user label "= u", with the project part
            // left out.
            String text = "" + ProjectContext.settings.getMessage(
                    "ws.status.online.label") + " ";
            text += ProjectContext.settings.getMessage(
                    "ws.login.host_name.label") + "= " + host + " ";
            if (!project.equals("")) {
                text = text + ProjectContext.settings.getMessage(
                        "ws.login.project_name.label") + "= " + project + " ";
            }
            text = text + ProjectContext.settings.getMessage(
                    "ws.login.user_name.label") + "= " + user;
            label = new JLabel(text);
            // labels uses FlowLayout, which ignores the constraint strings, so the icon panel and
            // the text appear in the order they are added.
            labels.add(panel, "West");
            labels.add(((Component) label),
                    "Center");
        } else {
            JLabel label1 = new JLabel(IconLoader
                    .getIcon("status_logout.gif"));
            JLabel offlineLabel = new JLabel(
                    ProjectContext.settings.getMessage(
                    "ws.status.offline.label"));
            labels.add(label1);
            labels.add(offlineLabel);
        }
        statusPanel.add(labels, "West");
        // Visibility is reapplied from the setting on each call, so a changed setting takes effect
        // at the next login change.
        statusPanel.setVisible(statusBarSupported);
        statusPanel.repaint();
        // Applies the startup iconify rule to a window that is not shown yet and the same
        // visibility rule, so a login change can bring up a window that was not shown yet.
        if (ProjectContext.startIconified && !frame.isVisible()) {
            frame.setSize(5, 5);
            frame.setState(Frame.ICONIFIED);
        }
        if (!ProjectContext.isWindowHidden()) {
            frame.setVisible(true);
            frame.doLayout();
        }
    }

    /**
     * The flag shows or hides the whole frame.
     */
    public void setEditable(boolean flag) {
        frame.setVisible(flag);
    }

    /**
     * Disposes the frame and releases its native resources; the field still refers to the disposed
     * frame.
     */
    public void updateLayout() {
        frame.dispose();
    }

    /**
     * Returns a new adapter over the current frame on each call.
     */
    public ContextHolder getFrameContext() {
        return new FrameAdapter(frame);
    }

    //\u6700\u5927\u5316\u72b6\u614b\u304b
    public boolean isModified() {
        return frame.getExtendedState()
                == Frame.MAXIMIZED_BOTH;
    }

    /**
     * True maximizes in both directions; false sets NORMAL, which also clears an iconified state.
     */
    public void setVisibleState(boolean flag) {
        if (flag) {
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        } else {
            frame.setExtendedState(Frame.NORMAL);
        }
    }

    /** The menus and the tool bar show the current state of their actions when focused. */
    public void focusGained(FocusEvent e) {
        // Guards against focus events that arrive before a controller and menu manager exist.
        if (viewController != null && getMenuManager() != null) {
            getMenuManager().refresh();
        }
    }

    /** Nothing changes when the menus lose the focus. */
    public void focusLost(FocusEvent e) {
    }

    /** The frame itself does not scroll; the wheel belongs to the editors. */
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    /**
     * Returns the diagram of the editor in front with its selected presentations, or null when
     * no diagram editor is open.
     */
    public DiagramModel getCurrentDiagramModel() {
        DiagramView2 view = getDiagramView();
        if (view == null) {
            return null;
        }
        UPresentation[] selected = view.getPresentations();
        // Each selected presentation is cast into a new IUPresentation array for DiagramModel; an
        // empty selection gives an empty array.
        IUPresentation[] presentations = new IUPresentation[selected.length];
        for (int i = 0; i < selected.length; i++) {
            presentations[i] = (IUPresentation) selected[i];
        }
        return new DiagramModel(view.getDiagram2(), presentations);
    }

    /** Returns the text view of the diagrams, made on first use; its window is shown. */
    public TextView getTextView() {
        // The dialog is non-modal, 500 by 400, and centered on the frame. Being the window
        // ancestor of textView, it is shown again on every call, even after the user has closed
        // it.
        if (textView == null) {
            textView = new TextView();
            JDialog dialog = new JDialog(frame, "Text", false);
            dialog.getContentPane().add(textView);
            dialog.setSize(500, 400);
            dialog.setLocationRelativeTo(frame);
        }
        SwingUtilities.getWindowAncestor(textView).setVisible(true);
        return textView;
    }

    /** Returns the property view (the project window with the property tabs), or null. */
    public ProjectFrame getPropertyView() {
        return ViewManager.getInstance().getProjectFrame();
    }

    /** Returns a notice window on the desktop (shown by its show()). */
    public SupporterBanner getNotice() {
        // Each call makes a new banner that is not displayed yet, unlike the one closeView shows
        // at startup.
        SupporterBanner banner = new SupporterBanner();
        banner.setDesktopPane(desktopPane);
        return banner;
    }
}
