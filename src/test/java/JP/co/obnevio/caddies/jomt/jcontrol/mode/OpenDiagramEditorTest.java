/*
 * Checks that opening a diagram from the project view works from end to end. Before each test,
 * openProject opens the shop project again. Each test then runs its steps inside Callables handed
 * to ShopProject.edt, which can also return a value to the test, as the editor in the tab test
 * shows. Double clicks in the structure tree or in the diagram list open editors, and the
 * ViewManager singleton is then asked for the active diagram window and the list of open ones. The
 * tests assert on the editor's internal frame, on its figures, on the pixels its drawing pane
 * paints and on the tab strip above the desktop.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import unnamed.Camera;
import unnamed.DiagramObject;
import unnamed.FrameAdapter;
import unnamed.TabContent;

/**
 * Opening a diagram from the project view: a double click on its node in the structure tree or
 * on its row in the diagram list opens its editor on the desktop, which draws its presentations;
 * a click on an editor's tab above the desktop brings its window to the front.
 */
public class OpenDiagramEditorTest {

    private Project project;

    @Before
    public void openProject() throws Exception {
        // Keeps the opened project so the tests can look up elements by name with
        // ShopProject.element.
        project = ShopProject.open();
    }

    @Test
    public void doubleClickOnTreeNodeOpensEditorThatDrawsThePresentations() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                ShopProject.doubleClickTreeNode("Overview");
                // The editor is read as the active diagram window, so the assertions below depend
                // on the double click making the new editor active.
                DiagramView2 editor = ViewManager.getInstance().getActiveDiagramWindow();
                UDiagram overview = (UDiagram) ShopProject.element(project, "Overview");
                assertSame(overview, editor.getDiagram());
                // The frame must sit in a desktop pane and be showing, and both the frame and the
                // editor carry the diagram's name as their title.
                JInternalFrame frame = editor.getViewer().getFrame();
                assertNotNull(frame.getDesktopPane());
                assertTrue(frame.isShowing());
                assertEquals("Overview", frame.getTitle());
                assertEquals("Overview", editor.getTitle());

                // The figures of the diagram: one view per presentation.
                List shown = new ArrayList();
                // Each child of the diagram view element is a DiagramObject; only those whose user
                // object is a PresentationHolder count as presentation figures, and any other
                // children are skipped.
                for (Iterator it = editor.getViewer().getDiagramViewElement().getChildren().iterator(); it.hasNext();) {
                    Object holder = ((DiagramObject) it.next()).getUserObject();
                    if (holder instanceof PresentationHolder) {
                        shown.add(((PresentationHolder) holder).getPresentation());
                    }
                }
                // The size check fixes the fixture at two presentations, and containsAll then
                // allows the view to hold more figures than those two.
                assertEquals(2, overview.getPresentations().size());
                assertTrue(shown.containsAll(overview.getPresentations()));

                // The pixels: each class box is drawn (dark outline pixels inside its bounds).
                JComponent canvas = editor.getDrawingPane();
                // Paints the drawing pane off screen into an RGB image of the pane's current size,
                // so the test needs no screen capture.
                BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
                canvas.paint(image.getGraphics());
                Camera camera = editor.getCamera();
                for (Iterator it = overview.getPresentations().iterator(); it.hasNext();) {
                    IJomtPresentation p = (IJomtPresentation) it.next();
                    // Model coordinates go through the camera into view pixels, and the size is
                    // scaled by the zoom; at zoom 2.0, a box 100 wide spans about 200 pixels.
                    int dark = darkPixels(image, (int) camera.toViewX(p.getLocation().x), (int) camera.toViewY(p.getLocation().y),
                        (int) (p.getWidth() * camera.getZoom()), (int) (p.getHeight() * camera.getZoom()));
                    // More than 50 dark pixels inside a box counts as its outline having been
                    // drawn.
                    assertTrue("box of " + p.getModel().getNameString() + " drawn", dark > 50);
                }
                return null;
            }
        });
    }

    /**
     * Counts the pixels in the rectangle whose red, green and blue values are all below 100. The
     * right and bottom edges are included (up to x0 + w), and the rectangle is clipped to the
     * image, so x0 = -3 with w = 10 scans x from 0 to 7.
     */
    private static int darkPixels(BufferedImage image, int x0, int y0, int w, int h) {
        int count = 0;
        for (int x = Math.max(0, x0); x <= x0 + w && x < image.getWidth(); x++) {
            for (int y = Math.max(0, y0); y <= y0 + h && y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                // Red sits in bits 16 to 23 of the packed RGB value, green in bits 8 to 15 and
                // blue in bits 0 to 7.
                if (((rgb >> 16) & 0xff) < 100 && ((rgb >> 8) & 0xff) < 100 && (rgb & 0xff) < 100) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void doubleClickInDiagramListOpensEditorOnce() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                ProjectView view = ViewManager.getInstance().getProjectView();
                view.selectPane(view.getListView());
                JTable table = view.getListView().getPresenter().getTable();
                // Stays -1 if no row reads "Details"; if several rows do, the last one wins.
                int row = -1;
                for (int i = 0; i < table.getRowCount(); i++) {
                    if ("Details".equals(ShopProject.cell(table, i, 0))) {
                        row = i;
                    }
                }
                // Aims the click 5 pixels in from the cell's left edge and at its vertical middle,
                // so it lands on the name cell of that row.
                Rectangle r = table.getCellRect(row, 0, true);
                ShopProject.doubleClick(table, r.x + 5, r.y + r.height / 2);
                // A second double click on the same row must bring up the editor that is already
                // open rather than open another one, so the window count stays at 1.
                ShopProject.doubleClick(table, r.x + 5, r.y + r.height / 2);

                DiagramView2 editor = ViewManager.getInstance().getActiveDiagramWindow();
                assertSame(ShopProject.element(project, "Details"), editor.getDiagram());
                assertEquals(1, ViewManager.getInstance().getDiagramWindows().size());
                return null;
            }
        });
    }

    @Test
    public void closingTheEditorFrameClosesTheWindow() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                ShopProject.doubleClickTreeNode("Order");
                // A double click on the Order node opens no diagram window.
                assertEquals(0, ViewManager.getInstance().getDiagramWindows().size());
                ShopProject.doubleClickTreeNode("Overview");
                JInternalFrame frame = ViewManager.getInstance().getActiveDiagramWindow().getViewer().getFrame();
                assertTrue(frame.isClosable());
                // Runs the frame's configured close action, as its close button would; after that,
                // the window list must be empty and the frame hidden.
                frame.doDefaultCloseAction();
                assertEquals(0, ViewManager.getInstance().getDiagramWindows().size());
                assertFalse(frame.isShowing());
                return null;
            }
        });
    }

    @Test
    public void clickOnTheOtherEditorsTabBringsItsWindowToTheFront() throws Exception {
        // The first editor is opened through the tree and returned from the Callable, so the later
        // step can compare against it.
        DiagramView2 overview = ShopProject.edt(new Callable<DiagramView2>() {
            public DiagramView2 call() {
                ShopProject.doubleClickTreeNode("Overview");
                return ViewManager.getInstance().getActiveDiagramWindow();
            }
        });
        // The second editor is opened directly, outside the Callable, and it must end up as the
        // one showing.
        DiagramView2 details = CommandTestSupport.open((UDiagram) ShopProject.element(project, "Details"), null);
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                assertTrue(details.getViewer().getFrame().isShowing());
                JTabbedPane tabs = null;
                // Finds the editor tab strip by scanning every JTabbedPane under the main frame
                // for one whose first tab holds a TabContent; if several match, the last one wins.
                for (JTabbedPane t : DialogDriver.all(((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame(),
                        JTabbedPane.class)) {
                    if (t.getTabCount() > 0 && t.getComponentAt(0) instanceof TabContent) {
                        tabs = t;
                    }
                }
                // The second click falls on the tab already in front: nothing changes.
                for (int i = 0; i < 2; i++) {
                    Rectangle r = tabs.getBoundsAt(tabs.indexOfTab("Overview"));
                    // Dispatches a left-button press 5 pixels inside the Overview tab straight to
                    // the tabbed pane, the same way a real click would reach it.
                    tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
                    // Only one editor frame shows at a time, so bringing Overview to the front
                    // hides Details and makes Overview the active window.
                    assertTrue(overview.getViewer().getFrame().isShowing());
                    assertFalse(details.getViewer().getFrame().isShowing());
                    assertSame(overview, ViewManager.getInstance().getActiveDiagramWindow());
                }
                return null;
            }
        });
    }
}
