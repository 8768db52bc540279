package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.io.File;

/**
 * The directory the product is installed in: the base directory of ProjectContext (the working
 * directory at start unless the start sets another).
 */
public class InstallDirectory {

    /**
     * The install directory with a trailing separator, so a file name can be appended directly.
     */
    public static String getPath() {
        String dir = ProjectContext.getBaseDirectory();
        // The separator is appended only when missing: with "/" as separator, "/opt/app" and
        // "/opt/app/" both give "/opt/app/".
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
