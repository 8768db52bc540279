package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import javax.swing.Action;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Each time the Export menu opens, enables the export of the DFD hierarchy only while the diagram
 * in front is a data flow diagram, the one diagram it exports.
 */
public class ExportMenuListener implements MenuListener {

    public void menuCanceled(final MenuEvent event) {

    }

    public void menuDeselected(final MenuEvent event) {

    }

    /**
     * This is recomputed on each opening because the diagram in front can change between openings.
     */
    public void menuSelected(final MenuEvent event) {
        // Before the main frame or its menu manager exists, the action keeps its state.
        if (ProjectContext.mainFrame == null || ProjectContext.mainFrame.getMenuManager() == null) {
            return;
        }
        // The action is found by its name. If it is missing, nothing changes.
        Action action = ProjectContext.mainFrame.getMenuManager().findAction("ExportDFDHierarchy");
        if (action != null) {
            action.setEnabled(DataFlowUtil.isDataFlowDiagram(ViewManager.getInstance().getCurrentDiagram()));
        }
    }
}
