package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.SystemInfo;

import java.io.File;

/**
 * Licence check of the Think edition: its user licence lives only in the user's folder, and it
 * is checked there without asking for another file.
 */
public class ThinkChecker {

    /** True when the user's Think licence passes LicenseChecker's checks. */
    public static boolean check() {
        LicenseChecker checker = LicenseChecker.getInstance();
        // The licence folder is given with a trailing separator.
        LicenseChecker.setLicenseDir(SystemInfo.getUserInfoDir() + File.separator);
        try {
            // A licence exception counts as a failed check, so callers see only true or false.
            return checker.check(false, true);
        } catch (LicenseException e) {
            return false;
        }
    }
}
