package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The user's licence file: the path chosen, its check (by LicenseChecker, against this
 * edition's licence type) and keeping it where the checker looks for it at start.
 */
public class LicenseManager {

    private String licensePath;

    /** Sets the licence file to use. */
    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    /** Returns the licence file to use, or null. */
    public String getLicensePath() {
        return licensePath;
    }

    /** Checks the licence file for this edition; true when LicenseChecker accepts it. */
    public boolean loadLicense() {
        LicenseChecker checker = LicenseChecker.getInstance();
        // The path is passed on before the checks, even when it is null, so it replaces the
        // checker's earlier path.
        checker.setLicenseFilePath(licensePath);
        try {
            // A null path or a path that is not a file gives false without verifying; any
            // exception from the check also counts as rejection.
            return licensePath != null && new File(licensePath).isFile()
                && checker.verifyUserLicense(LicenseType.getType());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies an accepted licence file into the licence directory under the name the checker looks
     * for with the given licence type.
     */
    public static void saveLicense(String type, File license) {
        try {
            LicenseReader.copyLicense(LicenseChecker.getLicenseDir(), type, license);
        } catch (IOException e) {
            // IO errors go to ErrorReporter; the caller is not told whether the copy happened.
            ErrorReporter.handleException(e);
        }
    }
}
