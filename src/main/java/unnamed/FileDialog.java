package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file open or save dialog on a JFileChooser, shown over the active window.
 */
public class FileDialog {

    private final JFileChooser chooser;

    /**
     * @param directory directory shown first, null for the user's default
     * @param title title of the dialog
     */
    public FileDialog(String directory, String title) {
        chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
    }

    /** The JFileChooser the dialog shows. */
    public Component getComponent() {
        return chooser;
    }

    /** Adds a choosable filter of files with the extension. */
    public void addFilter(String extension, String description) {
        chooser.addChoosableFileFilter(new ExtensionFileFilter(extension, description));
    }

    /** Adds a filter of files with the extension and makes it the current one. */
    public void setFileFilter(String extension, String description) {
        ExtensionFileFilter filter = new ExtensionFileFilter(extension, description);
        // The filter is also added to the choosable list, so the user can switch back to it after
        // picking another type.
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
    }

    /** Proposes a file. */
    public void setSelectedFile(File file) {
        chooser.setSelectedFile(file);
    }

    /** The chosen file, null if none. */
    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    /**
     * Shows an open dialog.
     *
     * @return true when a file was approved
     */
    public boolean open() {
        // Any other result, such as cancel, an error or closing the window, returns false.
        return chooser.showOpenDialog(owner()) == JFileChooser.APPROVE_OPTION;
    }

    /**
     * Shows a save dialog.
     *
     * @return true when a file was approved
     */
    public boolean showDialog() {
        // Like open, but a save dialog. Only approval returns true.
        return chooser.showSaveDialog(owner()) == JFileChooser.APPROVE_OPTION;
    }

    private static Component owner() {
        // Null when no window of this application is active. The chooser then opens with no owner
        // window.
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
