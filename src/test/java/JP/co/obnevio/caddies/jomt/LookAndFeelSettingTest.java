/*
 * Checks that a look and feel kept in the settings file is applied when the program starts, and
 * that a choice from the menu is written back even after the settings folder is gone. The class
 * setup points user.home at a new temporary folder, writes ui.look_and_feel=Motif into
 * JudeP.properties in the program's config directory, then starts the program on the event thread.
 * The teardown sets Metal again and restores user.home.
 */
package JP.co.obnevio.caddies.jomt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look and feel chosen in Tool > Look and Feel is kept in the user's settings file and applied
 * by the next start: here the settings file of a new home holds CDE/Motif before the start.
 */
public class LookAndFeelSettingTest {

    /**
     * Class name written to the settings file and expected back from UIManager.
     */
    private static final String MOTIF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

    /**
     * user.home before the test, put back by restore.
     */
    private static String realHome;

    private static File settingsFile;

    @BeforeClass
    public static void startWithMotifKept() throws Exception {
        realHome = System.getProperty("user.home");
        // Set before load and start, as the test expects the config directory and the settings
        // file under this new home.
        System.setProperty("user.home", Files.createTempDirectory("laf_home").toString());
        JudeResources.load();
        File dir = new File(JudeResources.getConfigDirectory());
        // A new home has no config folder yet, so it is made before the file is written.
        dir.mkdirs();
        settingsFile = new File(dir, "JudeP.properties");
        Properties kept = new Properties();
        kept.setProperty("ui.look_and_feel", MOTIF);
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            kept.store(out, null);
        }
        // invokeAndWait returns only after Main.start has finished on the event thread, so the
        // test sees the built window.
        SwingUtilities.invokeAndWait(() -> Main.start(false));
    }

    @AfterClass
    public static void restore() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Metal is set back so tests run later in the same JVM do not start under Motif.
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        System.setProperty("user.home", realHome);
    }

    @Test
    public void keptLookAndFeelIsAppliedAtStartAndAChoiceIsSavedToANewSettingsFolder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(MOTIF, UIManager.getLookAndFeel().getClass().getName());
            // The menu entry for the kept look and feel is shown selected.
            assertTrue(CommandTestSupport.menuItem("Tool", "Look and Feel", "CDE/Motif").isSelected());
        });
        // the folder goes (as on a machine where nothing was kept yet); choosing makes it again
        settingsFile.delete();
        // Deleting a folder only works when it is empty, so the file is deleted first.
        settingsFile.getParentFile().delete();
        assertFalse(settingsFile.getParentFile().exists());
        // Choosing Metal must recreate the folder and the file, since the test reads the file
        // right after.
        SwingUtilities.invokeAndWait(() -> CommandTestSupport.menuItem("Tool", "Look and Feel", "Metal").doClick());
        assertEquals(MetalLookAndFeel.class.getName(), UIManager.getLookAndFeel().getClass().getName());
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            saved.load(in);
        }
        assertEquals(MetalLookAndFeel.class.getName(), saved.getProperty("ui.look_and_feel"));
    }
}
