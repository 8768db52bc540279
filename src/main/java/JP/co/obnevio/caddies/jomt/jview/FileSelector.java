package JP.co.obnevio.caddies.jomt.jview;

import java.io.File;

/**
 * Asks the user for the file to export to.
 */
public interface FileSelector {

    /**
     * @return the chosen file, or null if the user cancelled
     */
    File showExportDialog();
}
