package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;

import javax.swing.JFileChooser;

/**
 * File dialog on a JFileChooser that, when the user picks another file type, gives the typed
 * file name the extension of the new type.
 */
public class FileChooserDialog extends FileDialog {

    /**
     * @param directory directory shown first
     * @param title title of the dialog
     */
    public FileChooserDialog(String directory, String title) {
        super(directory, title);
        // The cast holds because FileDialog.getComponent returns the JFileChooser built in its
        // constructor.
        JFileChooser chooser = (JFileChooser) getComponent();
        chooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY,
            new FileChooserFilterListener(this, chooser));
    }

    /**
     * The name the filter listener calls: the extension of the filter's files, with its dot.
     */
    static String access$700(FileChooserDialog dialog, ExtensionFileFilter filter) {
        // The leading dot is added here, so extension "uml" gives ".uml".
        return "." + filter.getExtension();
    }
}
