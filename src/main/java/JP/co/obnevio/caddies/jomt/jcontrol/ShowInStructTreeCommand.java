package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.Command;
import unnamed.StructureTreeView;

/**
 * Selects a model element, given by its id, in the structure tree (switching to its tab).
 */
public class ShowInStructTreeCommand extends Command {

    private String elementId;

    /** Sets the id of the element. */
    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    /** Selects the element. */
    public void execute() {
        if (elementId == null || ProjectContext.projectModel.getCurrentProject() == null) {
            return;
        }
        Object found = ModelDiagrams.findElementOrPresentationById(
            ProjectContext.projectModel.getCurrentProject().doc.getRoot(), elementId);
        if (found instanceof UModelElement) {
            StructureTreeView tree = AppContext.frame.getStructureTreeView();
            tree.selectTab(tree.getStructureTab());
            tree.getTree().select((UModelElement) found);
        }
    }
}
