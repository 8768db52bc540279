/*
 * Closes the open project through the project manager, then leaves read-only mode; any failure is
 * handed to the error reporter instead of escaping.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;
import unnamed.ErrorReporter;

/**
 * Closes the current project, if one is open.
 */
public class ClosePrjSeqCommand extends Command {

    /** Closes the current project. */
    public void execute() {
        try {
            if (AppContext.projectManager.getCurrentProject() != null) {
                AppContext.projectManager.closeProject();
            }
            // Runs whether or not a project was open, but is skipped when closeProject throws.
            ProjectContext.setReadOnly(false);
        } catch (Exception e) {
            ErrorReporter.handleException(e);
        }
    }
}
