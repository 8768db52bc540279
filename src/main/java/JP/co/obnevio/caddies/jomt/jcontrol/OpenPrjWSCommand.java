package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;
import unnamed.TraceLog;

/**
 * Opens a project file as the current project. In admin mode (opening a project only to register
 * it on the team server) the project is opened read-only; with showProgress the opening is traced
 * as a step. The name of the failure's class is kept
 * (getErrorName), "" when the file opened.
 */
public class OpenPrjWSCommand extends Command {

    private String fileName;
    private boolean adminMode = false;
    private boolean showProgress = true;
    private boolean addToRecent = true;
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
        this.addToRecent = addToRecent;
    }

    /** Opens the file. */
    public void execute() {
        errorName = "";
        if (showProgress) {
            TraceLog.start("open " + fileName);
        }
        try {
            AppContext.projectManager.openProject(fileName);
            ProjectContext.setReadOnly(adminMode);
        } catch (Throwable t) {
            errorName = t.getClass().getName();
        }
        if (showProgress) {
            TraceLog.stop("open " + fileName);
        }
    }

    /** Returns the class name of the last failure, or "" when the file opened. */
    public String getErrorName() {
        return errorName;
    }
}
