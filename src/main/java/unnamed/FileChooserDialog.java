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
        JFileChooser chooser = (JFileChooser) getComponent();
        chooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY,
            new FileChooserFilterListener(this, chooser));
    }

    /**
     * @return the extension of the filter's files, with its dot
     */
    private String extensionOf(ExtensionFileFilter filter) {
        return "." + filter.getExtension();
    }

    /**
     * Accessor the filter listener calls for extensionOf.
     */
    static String access$700(FileChooserDialog dialog, ExtensionFileFilter filter) {
        return dialog.extensionOf(filter);
    }
}
