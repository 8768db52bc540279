package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;

import unnamed.Command;

/**
 * Edit > Undo (the "Undo" action ActionRegistry enables while a project is loaded): undoes the
 * last committed transaction of the current project's store.
 */
public class UndoCommand extends Command {

    public void execute() {
        Project project = ProjectManager.getInstance().getCurrentProject();
        // With no project open, or one without a store, the command does nothing.
        if (project != null && project.doc != null) {
            project.doc.undo();
        }
    }
}
