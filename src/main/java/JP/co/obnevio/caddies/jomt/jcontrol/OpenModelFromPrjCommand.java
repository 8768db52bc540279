package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Opens an element of the project by its id: a presentation is shown selected in its diagram's
 * editor, a model element is selected in the project view.
 */
public class OpenModelFromPrjCommand extends OpenDiagramEditorWithTargetPresentationCommand {

    private String elementId;

    /** Sets the id of the element to open. */
    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    /** Opens the element. */
    public void execute() {
        Object found = findById(elementId);
        // A presentation without a diagram does not take this branch.
        if (found instanceof IUPresentation && ((IUPresentation) found).getDiagram() != null) {
            // The argument joins the diagram id and the element id with "+".
            setArgument(((IUPresentation) found).getDiagram().getId() + "+" + elementId);
            super.execute();
        } else if (found instanceof UModelElement && ProjectContext.controller != null) {
            ProjectContext.controller.selectModel((UModelElement) found);
        }
    }
}
