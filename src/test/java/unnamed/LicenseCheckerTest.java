/*
 * Points user.home and the program's base directory at a new empty temporary directory and starts
 * the program in batch mode. It captures standard output and expects the license check to refuse
 * and to print the localized message. The real home, base directory and output stream are put back
 * in the finally block, so later tests see them whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageDialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The licence gate: with no licence file in the install directory or the user's configuration
 * directory (both temporary here), the check of the start refuses.
 */
public class LicenseCheckerTest {

    @Test
    public void batchStartWithoutLicenceFileIsRefusedWithAMessage() throws Exception {
        String realHome = System.getProperty("user.home");
        String realBase = ProjectContext.getBaseDirectory();
        PrintStream realOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            File dir = Files.createTempDirectory("tsys_licence").toFile();
            // Set before Main.start, so that the start already sees the temporary home.
            System.setProperty("user.home", dir.getPath());
            Main.start(true);
            // Set after the start, so that the check looks in the empty directory for the license
            // file.
            ProjectContext.setBaseDirectory(dir.getPath());
            // Autoflush with UTF-8, so that everything printed is in the buffer and can be decoded
            // the same way below.
            System.setOut(new PrintStream(out, true, "UTF-8"));

            assertFalse(LicenseChecker.getInstance().checkLicense());
        } finally {
            System.setOut(realOut);
            System.setProperty("user.home", realHome);
            ProjectContext.setBaseDirectory(realBase);
        }
        // Read after the real settings are back; the printed output must begin with this message.
        String message = MessageDialogs.getMessage("app", "incorrect_product_license.message");
        assertEquals("The product licence is not valid.", message);
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").startsWith(message));
    }
}
