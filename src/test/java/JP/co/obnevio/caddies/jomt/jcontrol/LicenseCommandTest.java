/*
 * Drives the licence menu end to end through the live Swing program, started on the event thread
 * with user.home pointed at a new temporary directory. The test makes an XML file that is not a
 * licence, clicks Help > Licence..., waits for the LicenseDialog and presses "Use this licence
 * file". It then answers one option pane, polls the showing windows for the file chooser and
 * approves the file in it. It expects the program's error text and the dialog closed, and
 * user.home is set back after the class.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jview.OptionPaneDriver;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LicenseDialog;

/**
 * Help > Licence... with a chosen file that is no licence: the user is told that the licence file
 * is not valid, and the licence dialog closes (the check itself is the program's).
 */
public class LicenseCommandTest {

    /**
     * user.home as it was before the class; restoreHome puts it back so later test classes in the
     * same JVM see the real home.
     */
    private static String realHome;

    @BeforeClass
    public static void startBehindTheLicenceGate() throws Exception {
        realHome = System.getProperty("user.home");
        // The new temporary directory is empty, so whatever the program reads or keeps under the
        // home starts with nothing in it.
        System.setProperty("user.home", Files.createTempDirectory("licence_home").toString());
        // invokeAndWait makes the test go on only after start has returned on the event thread.
        SwingUtilities.invokeAndWait(() -> Main.start(false));
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    @Test
    public void aFileThatIsNoLicenceIsRefusedAsNotValid() throws Exception {
        // The .xml suffix and well-formed content mean the file can be read, so the refusal has to
        // come from the program's check of what the file holds.
        File notALicence = File.createTempFile("licence", ".xml");
        notALicence.deleteOnExit();
        Files.write(notALicence.toPath(), "<notes>no licence</notes>".getBytes("UTF-8"));

        // invokeLater rather than invokeAndWait, because the click opens a modal dialog and the
        // call would not return while that dialog is up.
        SwingUtilities.invokeLater(() -> CommandTestSupport.menuItem("Help", "Licence...").doClick());
        LicenseDialog dialog = DialogDriver.await(LicenseDialog.class);
        SwingUtilities.invokeLater(() -> DialogDriver.button(dialog, "Use this licence file").doClick());
        // The button first shows an option pane, which is answered with OK before the chooser
        // appears.
        OptionPaneDriver.answer(JOptionPane.OK_OPTION);
        JFileChooser chooser = null;
        // Up to 200 polls of 100 ms, about 20 seconds; only showing windows are searched, and if
        // several hold a chooser the last one found is kept.
        for (int tries = 0; chooser == null && tries < 200; tries++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                Component found = w.isShowing() ? DialogDriver.find(w, JFileChooser.class) : null;
                if (found != null) {
                    chooser = (JFileChooser) found;
                }
            }
        }
        // An effectively final copy, which the lambda below needs.
        JFileChooser shown = chooser;
        DialogDriver.onEdt(() -> {
            shown.setSelectedFile(notALicence);
            shown.approveSelection();
        });

        // answer closes the error pane with OK and returns its message, which must be the
        // program's exact text.
        assertEquals("The licence file is not valid.", OptionPaneDriver.answer(JOptionPane.OK_OPTION));
        // isShowing is read on the event thread, where the dialog's state is changed.
        DialogDriver.onEdt(() -> assertFalse(dialog.isShowing()));
    }
}
