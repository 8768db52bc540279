package JP.co.obnevio.caddies.jomt.jutil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one file name extension: shows folders and files ending with "." and
 * the extension, in any case.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String extension;

    private final String description;

    /**
     * A filter for the extension (without its dot, as "png") with the description shown in the
     * chooser.
     */
    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    /**
     * True for folders and for files with the extension.
     */
    @Override
    public boolean accept(File file) {
        // Folders always pass so the chooser can be browsed. Both sides are lower-cased, so "png"
        // accepts "A.PNG", while a file named just "png" has no dot and does not match.
        return file.isDirectory()
                || file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    /**
     * The description shown in the chooser.
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * The extension, without its dot.
     */
    public String getExtension() {
        return extension;
    }
}
