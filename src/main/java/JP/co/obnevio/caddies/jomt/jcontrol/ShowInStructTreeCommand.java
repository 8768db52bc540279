package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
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
        Object found = OpenDiagramEditorCommand.findById(elementId);
        // If no model element is found, nothing is selected.
        if (found instanceof UModelElement) {
            StructureTreeView tree = AppContext.frame.getStructureTreeView();
            // The structure tab is made current first so that the selection is visible there.
            tree.selectTab(tree.getStructureTab());
            tree.getTree().select((UModelElement) found);
        }
    }
}
