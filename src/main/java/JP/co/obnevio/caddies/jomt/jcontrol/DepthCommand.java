/*
 * Moves the given presentations into the last depth slots of a diagram while keeping their
 * relative order. It insertion-sorts them by current depth and gives them the highest depth values
 * the diagram has. It then asks DiagramUtil to update the diagram's depth order and notifies each
 * presentation. No transaction is opened here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramDepthUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * 表示順序設定時にModelElementPresentationの表示順序を変更します。
 */
public class DepthCommand extends BaseCommand {

    private UDiagram diagram;
    private List presentations;

    public DepthCommand() {}
    
    public void setDiagram(UDiagram dg) {
	diagram = dg;
    }

    public void setPresentations(List list) {
	presentations = list;
    }

    @Override
    public void executeTransactionProcessing() {

	// The error is only logged and execution continues, so a null list throws at the size call
	// below.
	if(presentations == null || diagram == null) {
	    DebugLog.error("Parameter invalid ; DepthCommand # execute() ");
	}

	if (presentations.size() == 0)
	    return;

	try {

	    EntityStore store = ProjectContext.project.getCurrentContext().doc;

	    if (store == null)
		return;

	    List sorted = new ArrayList();
	    // The first presentation seeds the sorted list; the rest are inserted one by one.
	    sorted.add(presentations.get(0));

	    for (int i = 1; i < presentations.size(); i++) {
		IJomtPresentation presentation =
		    (IJomtPresentation) presentations.get(i);
		int level = presentation.getDepth();

		boolean t = false;
		for (int j = 0; j < sorted.size(); j++) {
		    IJomtPresentation o =
			(IJomtPresentation) sorted.get(j);
		    // The strict less-than puts a presentation after existing ones of equal depth, so
		    // depths 5, 2, 5 sort as 2, 5, 5 with the two 5s in input order.
		    if (level < o.getDepth()) {
			sorted.add(j, presentation);
			t = true;
			break;
		    }
		}
		// the deepest so far goes to the end
		if (!t) {
		    sorted.add(presentation);
		}
	    }
	    
	    // The i-th sorted entry gets size - sorted.size() + i. E.g. with size 10, the sorted 2, 5, 8
	    // become 7, 8, 9.
	    int size = DiagramDepthUtil.getDepthCount(diagram);
	    for (int i = 0; i < sorted.size(); i++) {
		IJomtPresentation presentation =
		    (IJomtPresentation) sorted.get(i);
		// Presentations whose model is read-only keep their old depth, but their slot in the
		// sequence is still counted.
		if(presentation.getModel() == null
		    || !presentation.getModel().isReadOnly()) {
		// The presentation is marked modified in the store before its depth changes.
		EntityStore.markModified(presentation);
		presentation.setDepth(size - sorted.size() + i);
		}
	    }

	    // The diagram's depth order is updated only after all new depths are set, and observers
	    // are notified afterwards.
	    DiagramUtil.updateDepthOrder(diagram);
	    for (int i = 0; i < sorted.size(); i++) {
		((IJomtPresentation) sorted.get(i)).notifyObservers(null);
	    }

	} catch (Exception e) {
	    MessageBox.showException(e);
	}
    }
}
