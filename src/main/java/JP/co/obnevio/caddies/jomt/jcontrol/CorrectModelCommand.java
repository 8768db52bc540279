package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.Command;
import unnamed.ErrorReporter;

/**
 * Corrects a project's model after it is loaded (correct()): by default the current project.
 */
public abstract class CorrectModelCommand extends Command {

    /** The project to correct. */
    protected Project project;

    /** Sets the project to correct. */
    public void setProject(Project project) {
        this.project = project;
    }

    /** Corrects the project's model. */
    public abstract void correct() throws IllegalModelTypeException;

    /** Corrects the project given, or the current one. */
    public void execute() {
        // A project set earlier is kept between runs; the current project is taken only when none
        // is set, and may still be null.
        if (project == null && ProjectContext.projectModel != null) {
            project = ProjectContext.projectModel.getCurrentProject();
        }
        try {
            correct();
        } catch (Exception e) {
            // Failures of correct are reported here, not thrown to the caller.
            ErrorReporter.handleException(e);
        }
    }
}
