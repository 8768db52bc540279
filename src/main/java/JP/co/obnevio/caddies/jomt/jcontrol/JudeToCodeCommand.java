package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.ModelCodeGenerator;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.FileChooserFactory;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import unnamed.BaseCommand;
import unnamed.FrameProvider;

/**
 * Writes the source code of every exportable classifier of the current project into a folder
 * that the user chooses. Subclasses supply the generator of their language.
 */
public abstract class JudeToCodeCommand extends BaseCommand {

    /**
     * Asks for the folder, then writes the files; a cancelled chooser writes nothing.
     */
    @Override
    public void execute() {
        JomtEntityStore store = getEntityStore();
        // Without a store nothing is asked and nothing is written.
        if (store == null) {
            return;
        }
        File directory = chooseOutputDirectory();
        if (directory == null) {
            return;
        }
        try {
            // The absolute path is passed, so the output folder does not depend on the working
            // directory. A failure is shown to the user, not thrown.
            createGenerator(store).exportAllClassifiers(directory.getAbsolutePath());
        } catch (IOException e) {
            MessageBox.showException(e);
        }
    }

    /**
     * Makes the generator of the command's language over the model.
     *
     * @param store the store of the current project
     * @return the generator
     */
    protected abstract ModelCodeGenerator createGenerator(JomtEntityStore store);

    /** Asks for the output folder, starting in the last folder used; null when cancelled. */
    private File chooseOutputDirectory() {
        JFileChooser fileChooser = FileChooserFactory.create(ProjectContext.getLastDirectory());
        // Only folders can be chosen; the generator writes its files inside the one chosen.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setApproveButtonToolTipText(JudeResources.getProjectViewProps().getString(
                "ui.dialog.select_directory.tooltip"));
        String approveButtonText = JudeResources.getProjectViewProps().getString("ui.button.select.label");
        // A cancelled or closed dialog, or no selection, gives null.
        if (fileChooser.showDialog(((FrameProvider) ProjectContext.diagramView.getMainView()
                .getFrameProvider()).getComponent(), approveButtonText) != JFileChooser.APPROVE_OPTION
                || fileChooser.getSelectedFile() == null) {
            return null;
        }
        File directory = fileChooser.getSelectedFile();
        // Remembered only on approval, so a cancelled dialog keeps the earlier folder.
        ProjectContext.setLastDirectory(directory.getAbsolutePath());
        return directory;
    }
}
