/*
 * Passes the model element at the new lead of a model tree's selection to the project's main
 * controller.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ElementTreeNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Tells the main controller which model element was selected in a model tree.
 */
public class TreeSelectionHandler implements TreeSelectionListener {

    public void valueChanged(TreeSelectionEvent e) {
        // A cleared selection has no lead path, so nothing is passed on.
        if (e.getNewLeadSelectionPath() == null) {
            return;
        }
        Object node = e.getNewLeadSelectionPath().getLastPathComponent();
        // Other node kinds carry no element and are ignored.
        if (!(node instanceof ElementTreeNode)) {
            return;
        }
        UElement element = ((ElementTreeNode) node).getElement();
        // Elements that are not model elements are skipped, as is any selection made while no
        // controller is set.
        if (element instanceof UModelElement && ProjectContext.controller != null) {
            ProjectContext.controller.selectModel((UModelElement) element);
        }
    }
}
