/*
 * Builds class diagrams whose boxes carry hyperlinks, opens one in the default select mode, clicks
 * the small hyperlink icon by a box and checks which diagram the editor then shows. With one link
 * the click opens its diagram at once. With two, a popup menu of the links appears, a link that
 * cannot be opened is disabled, and choosing the other item opens it. The helpers link, clickIcon
 * and popups save the links, click the icon and find the menus on screen.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.HyperlinkUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A click on the hyperlink icon of a class in the editor's select mode opens the class's
 * hyperlink through HyperlinkHandler; of several links the user picks one from a menu.
 */
public class HyperlinkIconClickTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    static void link(UModelElement owner, String type, String name, String path) {
        // Links are saved through HyperlinkUtil with the model element as owner; for a MODEL link
        // the tests pass the target diagram's id as the name and an empty path.
        Hyperlink link = new Hyperlink();
        link.setType(type);
        link.setName(name);
        link.setPath(path);
        link.setOwner(owner);
        HyperlinkUtil.saveHyperlink(link);
    }

    /** Clicks the hyperlink icon of the box: the mark just outside its top right corner. */
    static void clickIcon(DiagramView2 view, ClassifierPresentation box) throws Exception {
        // The point is 7 to the right of the box's right edge and 7 above its top; press, release
        // and click are sent in that order at the same spot.
        CommandTestSupport.mouse(view, box.getMaxX() + 7, box.getMinY() - 7, MouseEvent.MOUSE_PRESSED,
            MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
    }

    /** The popup menus on the screen. */
    static List<JPopupMenu> popups() {
        List<JPopupMenu> found = new ArrayList<JPopupMenu>();
        // Every window is searched, and only menus that are showing count, so a menu that exists
        // but is not on screen is not returned.
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : DialogDriver.all(w, JPopupMenu.class)) {
                if (menu.isShowing()) {
                    found.add(menu);
                }
            }
        }
        return found;
    }

    @Test
    public void clickOnTheIconOpensTheLinkedDiagram() throws Exception {
        UDiagram[] d = new UDiagram[2];
        ClassifierPresentation[] box = new ClassifierPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "From");
            d[1] = CommandTestSupport.classDiagram(es, "To");
            box[0] = CommandTestSupport.box(es, d[0], "Linked", 40);
            link(box[0].getModel(), Hyperlink.MODEL, d[1].getId(), "");
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        clickIcon(view, box[0]);
        // A single link opens its target without a menu, so the current view shows the linked
        // diagram right after the click.
        assertSame(d[1], CommandTestSupport.currentView().getDiagram());
    }

    @Test
    public void severalLinksArePickedFromAMenuOfThoseTheHandlerCanOpen() throws Exception {
        UDiagram[] d = new UDiagram[2];
        ClassifierPresentation[] box = new ClassifierPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Start");
            d[1] = CommandTestSupport.classDiagram(es, "Target");
            box[0] = CommandTestSupport.box(es, d[0], "Twice", 40);
            link(box[0].getModel(), Hyperlink.MODEL, d[1].getId(), "");
            // The file link points into a folder that does not exist, so the menu should offer it
            // as a disabled item.
            link(box[0].getModel(), Hyperlink.FILE, "missing.txt", "/no/such/folder");
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        clickIcon(view, box[0]);
        List<JPopupMenu> menus = popups();
        assertEquals(1, menus.size());
        List<JMenuItem> items = DialogDriver.all((Container) menus.get(0), JMenuItem.class);
        assertEquals(2, items.size());
        // Items are expected in the order the links were saved. The model link is shown by the
        // diagram's name, Target, not by the id saved as its name.
        assertEquals("Target", items.get(0).getText());
        assertTrue(items.get(0).isEnabled());
        assertEquals("missing.txt", items.get(1).getText());
        assertFalse(items.get(1).isEnabled());
        // Opening the menu alone leaves the first diagram current; only choosing an item moves to
        // another diagram.
        assertSame(d[0], CommandTestSupport.currentView().getDiagram());
        // The item is clicked on the event thread, as Swing components require.
        CommandTestSupport.onEdt(() -> items.get(0).doClick());
        assertNotNull(CommandTestSupport.currentView());
        assertSame(d[1], CommandTestSupport.currentView().getDiagram());
    }
}
