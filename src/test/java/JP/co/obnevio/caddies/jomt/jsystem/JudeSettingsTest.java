/*
 * Points user.home at a temporary directory before loading the resources, so that the edition's
 * configuration directory and its JudeP.properties are created there. Before each test the user
 * file is rewritten with three keys: one current key and two legacy ones. The tests check that
 * user values win over the bundled defaults, that legacy keys are renamed and converted, and that
 * saved settings are read back by a new instance. user.home is restored after the class.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JudeSettings reads the user settings file of the edition (JudeP.properties in the
 * configuration directory under user.home, here a temporary directory) over the bundled defaults.
 */
public class JudeSettingsTest {

    private static String realHome;

    private static File userFile;

    @BeforeClass
    public static void pointHomeAtTempDirectory() throws Exception {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("tsys_home").toString());
        // Loading after the change to user.home makes the configuration directory resolve under
        // the temporary home.
        JudeResources.load();
        File dir = new File(JudeResources.getConfigDirectory());
        dir.mkdirs();
        // Only the path is fixed here; the file itself is written before each test.
        userFile = new File(dir, "JudeP.properties");
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    @Before
    public void writeUserFile() throws Exception {
        // Rewritten before every test, so a value saved by one test does not reach the next.
        Properties user = new Properties();
        user.setProperty("ui.window.size.width", "800");
        user.setProperty("jude.recentfilenum", "3");
        user.setProperty("uml.classdiagram.right_angle", "true");
        try (FileOutputStream out = new FileOutputStream(userFile)) {
            user.store(out, null);
        }
    }

    @Test
    public void userValueWinsOverDefault() {
        JudeSettings settings = new JudeSettings();
        assertEquals(800, settings.getInt("ui.window.size.width"));
        // The default stays available apart from the user value: 1024 against the user's 800.
        assertEquals(1024, settings.getDefaultInt("ui.window.size.width"));
        // The height is not in the user file, so the default of 768 is used.
        assertEquals(768, settings.getInt("ui.window.size.height"));
        assertEquals("768", settings.resolveString("ui.window.size.height"));
    }

    @Test
    public void legacyKeysAreRenamedAndConverted() {
        JudeSettings settings = new JudeSettings();
        assertEquals("3", settings.getString("jude.recent_file_number"));
        assertFalse(settings.containsKey("jude.recentfilenum"));
        // renamed to uml.class_diagram.right_angle first, then turned into a line shape
        assertEquals("line_right_angle", settings.getString("uml.class_diagram.line_shape"));
        assertEquals("line_right_angle", settings.getString("uml.class_diagram.line_shape.selected"));
        assertFalse(settings.containsKey("uml.class_diagram.right_angle"));
    }

    @Test
    public void savedSettingsAreReadBackByTheNextStart() throws Exception {
        JudeSettings settings = new JudeSettings();
        settings.setInt("ui.window.size.height", 600);
        // The save goes to the same user file, renamed keys included, and the old key name is
        // dropped.
        settings.saveSettings();

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(userFile)) {
            saved.load(in);
        }
        assertEquals("600", saved.getProperty("ui.window.size.height"));
        assertEquals("3", saved.getProperty("jude.recent_file_number"));
        assertFalse(saved.containsKey("jude.recentfilenum"));
        assertEquals(600, new JudeSettings().getInt("ui.window.size.height"));
    }
}
