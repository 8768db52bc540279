/*
 * Checks the main window that Main.start builds under a temporary user.home: its menu bar, tool
 * bar and status label, that every menu and tool bar item is wired to a named command, the look
 * and feel menu, and double-clicking an editor tab. The class setup starts the program on the
 * event thread and keeps the frame and the action registry in static fields shared by all tests;
 * the teardown disposes the frame and restores user.home. Helpers search the component tree,
 * gather menu items, and run clicks on the event thread.
 */
package JP.co.obnevio.caddies.jomt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ActionRegistry;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActionCommand;
import unnamed.DefaultCommandListener;
import unnamed.FrameAdapter;
import unnamed.TabPopupListener;

/**
 * The main window as the start builds it (Main.start, everything but the licence check): its
 * bars, and every menu item reaching a command class of the tree.
 */
public class MainWindowTest {

    /**
     * user.home before the test, put back by closeWindow.
     */
    private static String realHome;

    private static JFrame frame;

    private static ActionRegistry registry;

    @BeforeClass
    public static void startBehindTheLicenceGate() throws Exception {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("tsys_home").toString());
        // Main.start runs on the event thread; onEdt waits until it has finished.
        onEdt(() -> Main.start(false));
        // The Swing frame is reached through the main frame's context, which the start made a
        // FrameAdapter.
        frame = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame();
        registry = ProjectContext.mainFrame.getMenuManager();
    }

    @AfterClass
    public static void closeWindow() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
        System.setProperty("user.home", realHome);
    }

    @Test
    public void windowShowsMenuBarToolBarAndStatusBar() {
        assertTrue(frame.isShowing());
        JMenuBar bar = frame.getJMenuBar();
        List labels = new ArrayList();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            labels.add(bar.getMenu(i).getText());
        }
        assertEquals("[File, Edit, Diagram, Tool, Team, Help]", labels.toString());

        // With null text, find returns the first JToolBar met in depth-first order.
        JToolBar toolBar = (JToolBar) find(frame.getContentPane(), JToolBar.class, null);
        assertTrue(toolBar.isShowing());
        assertNotNull(find(toolBar, AbstractButton.class, "Open..."));
        // The status bar is found by its "Offline" label.
        assertTrue(find(frame.getContentPane(), JLabel.class, "Offline").isShowing());
    }

    @Test
    public void everyMenuItemRunsACommandOfTheTree() {
        List items = new ArrayList();
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            collectItems(bar.getMenu(i), items);
        }
        JToolBar toolBar = (JToolBar) find(frame.getContentPane(), JToolBar.class, null);
        // Tool bar buttons are checked the same way as menu items.
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            if (toolBar.getComponent(i) instanceof AbstractButton) {
                items.add(toolBar.getComponent(i));
            }
        }
        // A lower bound, so an empty or partly filled collection cannot pass the checks with no
        // items.
        assertTrue(items.size() > 30);

        List faults = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            AbstractButton item = (AbstractButton) items.get(i);
            // An action command may start with "*c"; the prefix is removed before comparing with
            // the command name.
            String command = item.getActionCommand().replaceFirst("^\\*c", "");
            ActionCommand action = actionOf(item);
            // The first ActionCommand listener must carry the same command name as the item.
            if (action == null || !command.equals(action.getCommandName())) {
                faults.add(item.getText() + ": no action " + command);
            } else if (registry.findAction(command) != null && registry.findAction(command) != action) {
                faults.add(item.getText() + ": not the registered action " + command);
            } else if (DefaultCommandListener.createCommand(command) == null) {
                faults.add(item.getText() + ": no command class for " + command);
            }
        }
        // Comparing the text of the list puts every fault in the failure message at once.
        assertEquals("[]", faults.toString());
    }

    @Test
    public void lookAndFeelMenuSwitchesTheWindows() throws Exception {
        String before = UIManager.getLookAndFeel().getClass().getName();
        try {
            // click first asserts the item is enabled, then clicks it on the event thread.
            click(CommandTestSupport.menuItem("Tool", "Look and Feel", "Nimbus"));
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            // The chosen look and feel's class name is stored in the settings under
            // ui.look_and_feel.
            assertEquals(UIManager.getLookAndFeel().getClass().getName(),
                    ProjectContext.settings.getString("ui.look_and_feel"));
            assertTrue(CommandTestSupport.menuItem("Tool", "Look and Feel", "Nimbus").isSelected());
        } finally {
            // Metal is chosen again even if an assertion failed; the final check expects this to
            // equal the look and feel from before the test.
            click(CommandTestSupport.menuItem("Tool", "Look and Feel", "Metal"));
        }
        assertEquals(before, UIManager.getLookAndFeel().getClass().getName());
    }

    @Test
    public void doubleClickOnAnEditorTabHidesAndShowsTheProjectWindow() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Opening a new ER diagram adds an editor tab.
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram(CommandTestSupport.newERDiagram());
                open.execute();
            }
        });
        // "editor tabs" matches no text; find takes it as asking for a component with a
        // TabPopupListener.
        final JTabbedPane tabs = (JTabbedPane) find(frame.getContentPane(), JTabbedPane.class, "editor tabs");
        assertTrue(tabs.getTabCount() > 0);
        Component projectFrame = ViewManager.getInstance().getProjectFrame();
        assertTrue(projectFrame.isShowing());
        doubleClick(tabs);
        assertFalse(projectFrame.isShowing());
        doubleClick(tabs);
        assertTrue(projectFrame.isShowing());
    }

    private static void doubleClick(final JTabbedPane tabs) throws Exception {
        // The first tab's bounds; the event lands 2 pixels inside its top-left corner.
        final Rectangle tab = tabs.getBoundsAt(0);
        onEdt(new Runnable() {
            public void run() {
                // A MOUSE_CLICKED event with click count 2, handed straight to each mouse listener
                // instead of going through the event queue.
                MouseEvent e = new MouseEvent(tabs, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, tab.x + 2, tab.y + 2, 2, false);
                MouseListener[] listeners = tabs.getMouseListeners();
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].mouseClicked(e);
                }
            }
        });
    }

    private static void collectItems(JMenu menu, List items) {
        // Each menu's listeners are told it was selected before its items are read, so items that
        // a listener adds on selection are counted too.
        MenuListener[] listeners = menu.getMenuListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].menuSelected(new MenuEvent(menu));
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                collectItems((JMenu) item, items);
            } else if (item != null) {
                items.add(item);
            }
        }
    }

    /**
     * Returns the first action listener that is an ActionCommand, or null if there is none.
     */
    private static ActionCommand actionOf(AbstractButton item) {
        ActionListener[] listeners = item.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ActionCommand) {
                return (ActionCommand) listeners[i];
            }
        }
        return null;
    }

    private static void click(final AbstractButton item) throws Exception {
        // The item must be enabled, or doClick would run nothing.
        assertTrue(item.getText() + " enabled", item.isEnabled());
        onEdt(new Runnable() {
            public void run() {
                item.doClick(0);
            }
        });
    }

    /**
     * Depth-first search for a component of the given type; null text matches any, otherwise a
     * button or label with that text, or any component with a TabPopupListener when the text is
     * "editor tabs".
     */
    private static Component find(Container root, Class type, String text) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component c = root.getComponent(i);
            if (type.isInstance(c) && (text == null
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                    || (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                    || (text.equals("editor tabs") && hasTabPopupListener(c)))) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasTabPopupListener(Component c) {
        MouseListener[] listeners = c.getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TabPopupListener) {
                return true;
            }
        }
        return false;
    }

    /**
     * invokeAndWait waits for r and rethrows its failure wrapped, so an assertion inside r fails
     * the test.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
