package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Shows the diagram of the current diagram editor in the structure tree (the diagram popup's
 * item).
 */
public class ShowCurrentDiagramOnStructureTreeCommand extends ShowDiagramOnStructureTreeCommand {

    /** Returns the diagram of the current diagram editor, or null without one. */
    public UDiagram getDiagram() {
        // A missing diagram window and a window with no current view both give null instead of
        // throwing.
        DiagramView2 view = ProjectContext.diagramView == null ? null : ProjectContext.diagramView.getCurrentView();
        return view == null ? null : view.getDiagram2();
    }
}
