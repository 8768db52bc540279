/*
 * Checks File > Open... against the live program, which ShopProject.start() runs before each test.
 * chooseOpen finds the Open... item in the first frame that has a menu bar, clicks it on the event
 * thread without waiting, and polls the showing windows for a JFileChooser. One test approves the
 * shop project file and checks the current project, the project view and the structure tree. The
 * other cancels and checks that the project shown before stays both current and shown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * File > Open... asks for the project file and shows the project opened in the project view;
 * cancelling the file chooser keeps the project shown.
 */
public class OpenProjectFileTest {

    @Before
    public void start() throws Exception {
        ShopProject.start();
    }

    /**
     * A depth-first search that returns the first match. A JMenu's items sit in its popup rather
     * than among its components, so getMenuComponents is used for menus. With a non-null text the
     * match is cast to AbstractButton, so type must be a button type.
     */
    private static Component find(Component c, Class type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return c;
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
            : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            Component found = find(children[i], type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses File > Open... and returns the file chooser that shows. */
    private static JFileChooser chooseOpen() throws Exception {
        final JMenuItem open = ShopProject.edt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) {
                    // The first JFrame with a menu bar is taken as the main window; if there is
                    // none, null is returned.
                    if (frames[i] instanceof JFrame && ((JFrame) frames[i]).getJMenuBar() != null) {
                        return (JMenuItem) find(((JFrame) frames[i]).getJMenuBar(), JMenuItem.class, "Open...");
                    }
                }
                return null;
            }
        });
        // invokeLater, because the click shows a modal chooser and a waiting call would not return
        // until the chooser closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open.doClick();
            }
        });
        // Up to 100 polls of 100 ms, about ten seconds, before failing with "no file chooser".
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component chooser = windows[i].isShowing() ? find(windows[i], JFileChooser.class, null) : null;
                if (chooser != null) {
                    return (JFileChooser) chooser;
                }
            }
        }
        throw new AssertionError("no file chooser");
    }

    @Test
    public void openMenuOpensTheChosenFile() throws Exception {
        final JFileChooser chooser = chooseOpen();
        // The file is selected and approved in one callable, so the chooser closes with that file
        // set.
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                chooser.setSelectedFile(ShopProject.file());
                chooser.approveSelection();
                return null;
            }
        });
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                Project project = ProjectContext.projectManager.getCurrentProject();
                // Customer in the model, the same project in the view and a "shop" node in the
                // structure tree together show the chosen file was loaded.
                assertNotNull(ShopProject.element(project, "Customer"));
                assertSame(project, ViewManager.getInstance().getProjectView().getProject());
                TreeNode root = (TreeNode) ShopProject.structureTree().getModel().getRoot();
                assertNotNull(ShopProject.child(ShopProject.structureTree(), root, "shop"));
                return null;
            }
        });
    }

    @Test
    public void cancellingTheChooserKeepsTheProject() throws Exception {
        // Captured before the chooser opens, so the checks compare against what was shown
        // beforehand.
        final Project shown = ViewManager.getInstance().getProjectView().getProject();
        final JFileChooser chooser = chooseOpen();
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                chooser.cancelSelection();
                return null;
            }
        });
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                assertSame(shown, ProjectContext.projectManager.getCurrentProject());
                assertSame(shown, ViewManager.getInstance().getProjectView().getProject());
                return null;
            }
        });
    }
}
