package JP.co.obnevio.caddies.jomt.jview;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Makes the file choosers of the application.
 */
public class FileChooserFactory {

    private FileChooserFactory() {
    }

    /**
     * @param directory the directory shown first; the user's default when null or missing
     * @return a chooser in that directory
     */
    public static JFileChooser create(String directory) {
        // A null path or one that is not a directory becomes null, which JFileChooser takes as the
        // user's default directory.
        File dir = directory == null ? null : new File(directory);
        return new JFileChooser(dir != null && dir.isDirectory() ? dir : null);
    }
}
