package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;

import unnamed.BaseCommand;

/**
 * Adds an internal transition to the state of the row's internal transition (or to the state the
 * property view shows).
 */
public class CreateInternalTransitionFromPropViewCommand extends BaseCommand {

    private UTransition target;

    /** Sets the row's internal transition. */
    public void setTarget(UTransition target) {
        this.target = target;
    }

    /** Adds the internal transition. */
    public void executeTransactionProcessing() {
        // The state holding the row's internal transition is preferred; without a row or that
        // state, the shown element is used.
        UModelElement element = target != null && target.getInternalTransitionInv() != null
            ? target.getInternalTransitionInv()
            : ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        EntityStore es = getEntityStore();
        // Nothing is added unless the element is a state and a store exists.
        if (!(element instanceof UState) || es == null) {
            return;
        }
        UTransition transition = new SimpleTransition(es).createInternalTransition((UState) element);
        // The new transition is checked, not the state.
        transition.ensureWellFormed();
    }
}
