/*
 * Checks JomtUtil's helpers for file names, split type names, bracket trimming, menu lookup by
 * command string, and lists stored in the settings as space-separated text. Settings are built
 * against a temporary user.home and installed in ProjectContext.settings, because the list test
 * writes a key there and reads it back through JomtUtil. Both changes are undone after the class.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jsystem.JudeSettings;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.LookAndFeelMenuListener;

import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.event.MenuEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The name and command-string rules of JomtUtil as the commands, panels and menus use them.
 */
public class JomtUtilTest {

    private static String realHome;

    @BeforeClass
    public static void settingsFromATempHome() throws Exception {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("tsys_home").toString());
        // A settings instance rooted in the temporary home, where the list test stores its key.
        ProjectContext.settings = new JudeSettings();
    }

    @AfterClass
    public static void restoreHome() {
        // Cleared before user.home is restored, so that no later class uses these settings.
        ProjectContext.settings = null;
        System.setProperty("user.home", realHome);
    }

    @Test
    public void fileNamesOfExportedImages() {
        // Each invalid character becomes one underscore: "/", ":", "*" and "?" give four, and "*?"
        // makes the double underscore.
        assertEquals("a_b_c__d", JomtUtil.replaceInvalidChars("a/b:c*?d"));
        assertTrue(JomtUtil.isValidFileName("Class Diagram.png"));
        assertFalse(JomtUtil.isValidFileName("a|b.png"));
        // only one trailing space becomes an underscore
        assertEquals("pkg _", JomtUtil.toFileNameSafe("pkg  "));
    }

    @Test
    public void typeNamesSplitIntoNameAndPath() {
        // " - " splits the name from its package path.
        assertArrayEquals(new String[] {"Foo", "pkg.sub"}, JomtUtil.splitNameAndPath("Foo - pkg.sub"));
        assertArrayEquals(new String[] {"Foo", ""}, JomtUtil.splitNameAndPath("Foo"));
        // a separator at the start is no separator: the whole id is the name
        assertArrayEquals(new String[] {" - x", ""}, JomtUtil.splitNameAndPath(" - x"));
        // null gives two empty strings, not null.
        assertArrayEquals(new String[] {"", ""}, JomtUtil.splitNameAndPath(null));
        // Outer spaces, the brackets and the spaces inside them are all removed.
        assertEquals("x > 0", JomtUtil.trimBrackets(" [ x > 0 ] "));
    }

    @Test
    public void menuItemsAreFoundByBaseOrByBasePercentParameter() {
        // the look-and-feel menu names its items "ChangeLookAndFeel%" + the look and feel
        JMenu menu = new JMenu();
        // Selecting the menu makes the listener fill it with its look-and-feel items.
        new LookAndFeelMenuListener().menuSelected(new MenuEvent(menu));
        MenuElement[] items = menu.getPopupMenu().getSubElements();
        JMenuItem metal = JomtUtil.findMenuItem(items, "ChangeLookAndFeel%Metal");
        assertEquals("ChangeLookAndFeel%Metal", metal.getActionCommand());

        // a plain command matches an item by the part before '%'
        assertSame(items[0], JomtUtil.findMenuItemByCommand(items, "ChangeLookAndFeel", null));
        // a base%param command needs the whole command and the parameter as context
        assertSame(metal, JomtUtil.findMenuItemByCommand(items, "ChangeLookAndFeel%Metal", "Metal"));
        // A matching base with a different parameter finds nothing.
        assertNull(JomtUtil.findMenuItemByCommand(items, "ChangeLookAndFeel%Metal", "Nimbus"));
        // A command with no matching item finds nothing.
        assertNull(JomtUtil.findMenuItemByCommand(items, "ChangeLookAndFeel%Nothing", "Nothing"));
    }

    @Test
    public void settingListsRoundTripThroughSpaceSeparatedText() {
        String text = JomtUtil.joinWithSpaces(Arrays.asList("CreateClass", "CreateNote"));
        // Every element, the last one included, is followed by one space.
        assertEquals("CreateClass CreateNote ", text);
        ProjectContext.settings.setValue("tool.recent.test", text);
        assertArrayEquals(new String[] {"CreateClass", "CreateNote"},
                JomtUtil.getStringArrayResource("tool.recent.test"));
        // A missing key gives null, not an empty array.
        assertNull(JomtUtil.getStringArrayResource("tool.recent.none"));
    }
}
