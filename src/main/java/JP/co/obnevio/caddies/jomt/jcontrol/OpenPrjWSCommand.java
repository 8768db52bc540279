package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.FileChooserFactory;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import unnamed.Command;
import unnamed.TraceLog;

/**
 * Opens a project file as the current project and corrects its model after the load. In admin
 * mode (opening a project only to register it on the team server) the project is opened
 * read-only; with showProgress the opening is traced as a step. The name of the failure's class
 * is kept (getErrorName), "" when the file opened.
 */
public class OpenPrjWSCommand extends Command {

    private String fileName;
    private boolean adminMode = false;
    private boolean showProgress = true;
    private String errorName = "";

    /** Sets the project file to open. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Sets admin mode: the project opens read-only. */
    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    /** Sets whether the opening is traced as a progress step. */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /** Sets whether the file joins the recent files (this version keeps no recent-file list). */
    public void setAddToRecent(boolean addToRecent) {
    }

    /**
     * Opens the file. Without a file name (File > Open...) the user chooses the project file
     * first; cancelling opens nothing.
     */
    public void execute() {
        // Reset first, so a cancelled or successful run reports "".
        errorName = "";
        // The set file name wins; the chooser is shown only when none is set.
        String fileName = this.fileName != null ? this.fileName : chooseFile();
        if (fileName == null) {
            return;
        }
        if (showProgress) {
            // start and stop use the same label. stop runs even after a failure, because every
            // Throwable is caught above it.
            TraceLog.start("open " + fileName);
        }
        try {
            correctModel(AppContext.projectManager.openProject(fileName));
            // Reached only after the open and the correction succeed; a failure leaves the
            // read-only state as it was. Without admin mode, read-only is set to false.
            ProjectContext.setReadOnly(adminMode);
        } catch (Throwable t) {
            // Errors are caught too. Only the class name is kept; the message and stack trace are
            // dropped.
            errorName = t.getClass().getName();
        }
        if (showProgress) {
            TraceLog.stop("open " + fileName);
        }
    }

    /**
     * Corrects the model of the project loaded (CorrectMessagePresentationCommand, a
     * CorrectModelCommand) in a transaction without undo.
     */
    private static void correctModel(Project project) {
        CorrectModelCommand command = new CorrectMessagePresentationCommand();
        command.setProject(project);
        // With undo off, the corrections are not undoable steps. In finally it is always set back
        // to true, not to its earlier value.
        project.doc.setUndoable(false);
        project.doc.beginTransaction();
        boolean committed = false;
        try {
            command.execute();
            project.doc.commitTransaction();
            committed = true;
        } finally {
            // A failure in execute or in commit aborts the transaction, and the exception still
            // reaches the catch in execute().
            if (!committed) {
                project.doc.abortTransaction();
            }
            project.doc.setUndoable(true);
        }
    }

    /** Asks for a project file; null when cancelled or when there are no windows. */
    private static String chooseFile() {
        // Without windows (batch mode or headless), null is returned and execute opens nothing.
        if (ProjectContext.batchMode || GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JFileChooser chooser = FileChooserFactory.create(ProjectContext.getLastDirectory());
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // Directories are accepted so the user can browse through them.
                return f.isDirectory() || JomtUtil.isDiagramFile(f);
            }

            public String getDescription() {
                return "*" + Project.FILE_EXTENTION;
            }
        });
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        // The directory is remembered for the next chooser.
        ProjectContext.setLastDirectory(chooser.getSelectedFile().getParent());
        return chooser.getSelectedFile().getPath();
    }

    /** Returns the class name of the last failure, or "" when the file opened. */
    public String getErrorName() {
        return errorName;
    }
}
