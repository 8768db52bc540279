package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;

import java.util.Iterator;
import java.util.List;

import unnamed.Command;

/**
 * Opens the description editor of each use case given, in the project view.
 */
public class OpenUCDescriptionEditorCommand extends Command {

    private List useCases;

    /** Sets the use cases. */
    public void setUseCases(List useCases) {
        this.useCases = useCases;
    }

    /** Opens the editors. */
    public void execute() {
        // A null list, or no project view, opens nothing.
        if (useCases == null || ProjectContext.diagramView.getProjectView() == null) {
            return;
        }
        for (Iterator it = useCases.iterator(); it.hasNext();) {
            Object o = it.next();
            // Entries that are not use cases are skipped. A use case listed twice is opened twice.
            if (o instanceof UUseCase) {
                ProjectContext.diagramView.getProjectView().openElementView((UUseCase) o, null);
            }
        }
    }
}
