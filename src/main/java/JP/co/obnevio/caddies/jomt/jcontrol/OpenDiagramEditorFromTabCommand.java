package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectView2;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Opens the editor of the diagram selected in the diagram list of the project view; a CRUD matrix
 * opens in its matrix window, as from the structure tree.
 */
public class OpenDiagramEditorFromTabCommand extends OpenDiagramEditorCommand {

    /** Opens the selected diagram's editor. */
    public void execute() {
        // Without a project view, or with a view other than ProjectView2, nothing opens.
        Object view = ProjectContext.diagramView.getProjectView() == null ? null
            : ProjectContext.diagramView.getProjectView().getActiveView();
        Object value = view instanceof ProjectView2 ? ((ProjectView2) view).getSelectedValue() : null;
        // The matrix test comes first, because a UMatrixDiagram is also a UDiagram and would
        // otherwise open as a diagram editor.
        if (value instanceof UMatrixDiagram) {
            OpenMatrixEditorCommand matrix = new OpenMatrixEditorCommand();
            matrix.setDiagram((UDiagram) value);
            matrix.execute();
        } else if (value instanceof UDiagram) {
            // The diagram stays set for later runs. A view information set earlier still takes
            // precedence over it in super.execute().
            setDiagram((UDiagram) value);
            super.execute();
        }
    }
}
