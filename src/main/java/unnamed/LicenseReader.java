package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.SystemInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Finds and installs the user licence of this product for LicenseChecker and LicenseDialog. The
 * licence fields are kept in LicenseChecker under the licence's section name, the product name.
 */
public class LicenseReader {

    /**
     * Returns the product name of the product code, the section the licence fields are kept
     * under, or null for an unknown code. "J" shares the Professional licence.
     */
    public static String getProductName(String productCode) {
        // Codes are compared whole and with case, so "ZS" is never taken for "Z". "J" and "P"
        // share one section, so both read the same fields. A null code throws.
        if (productCode.equals("J") || productCode.equals("P")) {
            return "JUDE_Professional";
        } else if (productCode.equals("T")) {
            return "JUDE_Think";
        } else if (productCode.equals("B")) {
            return "JUDE_Biz";
        } else if (productCode.equals("N")) {
            return "JUDE_Professional_for_MODEREA";
        } else if (productCode.equals("E")) {
            return "JUDE_Enterprise";
        } else if (productCode.equals("Z")) {
            return "ZIPC-SDD@REQ";
        } else if (productCode.equals("S")) {
            return "JUDE_Server";
        } else if (productCode.equals("ZS")) {
            return "ZIPC-SDD@REQ_Server";
        }
        return null;
    }

    /** Returns the section of this product's user licence, or null for an unknown product. */
    public static String getUserLicense() {
        // Gives null when the running product's code is unknown.
        return getProductName(SystemInfo.getProductCode());
    }

    /** Returns the file name of the user licence of the product code. */
    public static String getLicenseFileName(String productCode) {
        // Only the file name is used; the directory is added by the callers.
        return LicenseChecker.getLicenseFile(productCode).getName();
    }

    /**
     * Reads this product's user licence file (the one chosen, else the one in the licence
     * directory) into LicenseChecker, when it exists, and returns the licence's section. Fields of
     * a missing or unreadable licence stay unset.
     */
    public static String readLicense() {
        String section = getUserLicense();
        LicenseChecker checker = LicenseChecker.getInstance();
        String path = checker.getLicenseFilePath();
        if (path == null) {
            // Joined by plain concatenation, so the licence directory must end with a separator.
            path = LicenseChecker.getLicenseDir() + getLicenseFileName(SystemInfo.getProductCode());
        }
        // For an unknown product or a missing file nothing is read, but the section is still
        // returned and may be null.
        if (section != null && new File(path).isFile()) {
            try {
                LicenseCrypto.readUserLicense(path, section);
            } catch (IOException e) {
                // Loading fails before any field is put, so an unreadable file sets no fields.
                return section;
            }
        }
        return section;
    }

    /**
     * Copies the licence file into the directory under the product's licence file name; true
     * when the copy is there.
     */
    public static boolean installLicense(String dir, String productCode, File license) {
        try {
            copyLicense(dir, productCode, license);
            // Also true when the file already is the installed licence and nothing was copied.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the licence file into the directory under the licence file name of the product
     * code, unless it is that file already.
     */
    static void copyLicense(String dir, String productCode, File license) throws IOException {
        File target = new File(dir + getLicenseFileName(productCode));
        // Canonical paths are compared, so the installed file reached through another path is not
        // copied onto itself; getCanonicalFile may itself throw IOException.
        if (!target.getCanonicalFile().equals(license.getCanonicalFile())) {
            // Any existing licence at the target is replaced.
            Files.copy(license.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Whether the licence read for the product is a timed licence. */
    public static boolean isTimedLicense(String productCode) {
        String section = getProductName(productCode);
        // Reads the fields loaded by readLicense. The constant is compared first, so an unset
        // USER_TYPE gives false.
        return section != null
            && "TimedLicense".equals(LicenseChecker.getInstance().getProperty(section, "USER_TYPE"));
    }
}
