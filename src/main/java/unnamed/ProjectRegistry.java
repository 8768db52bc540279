package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

/**
 * Gives the open project to the modify history; the project is the current project of
 * ProjectContext.projectModel.
 */
public class ProjectRegistry {

    /** The registry. */
    public static final ProjectRegistry instance = new ProjectRegistry();

    /** Returns the current project, or null when none is open. */
    public Project getCurrentProject() {
        // A missing project model gives null instead of failing. The model's own current project
        // may also be null.
        return ProjectContext.projectModel == null ? null
                : ProjectContext.projectModel.getCurrentProject();
    }
}
