package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartUtil;
import JP.co.obnevio.caddies.jomt.jutil.ActivityDiagramUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.BaseCommand;

/**
 * Creates a pseudo-state on a state chart or activity diagram: subclasses make the model element
 * (createPseudostate); it goes into the composite state under the presentation and the
 * presentation is added to the diagram. finish() runs last.
 */
public abstract class CreatePseudoStateCommand extends BaseCommand {

    /** The presentation that shows the pseudo-state. */
    protected IPseudoStatePresentation presentation;

    /** The diagram it is created on. */
    protected UDiagram diagram;

    private UPseudostate pseudostate;

    /** Sets the presentation that shows the pseudo-state. */
    public void setPresentation(IPseudoStatePresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the diagram. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Returns the pseudo-state made by the last run, or null. */
    public UPseudostate getPseudostate() {
        return pseudostate;
    }

    /** Makes the pseudo-state. */
    protected abstract UPseudostate createPseudostate(EntityStore store);

    /** Called after the pseudo-state is made and shown. */
    protected void finish() {
    }

    /** Makes the pseudo-state and shows it. */
    public void executeTransactionProcessing() {
        EntityStore store = getEntityStore();
        if (store == null || presentation == null || diagram == null) {
            return;
        }
        // The composite state is looked up only on a state chart, from the presentation's
        // location, before the pseudo-state exists.
        UCompositeState compositeState = null;
        if (diagram instanceof UStateChartDiagram) {
            compositeState = StateChartUtil.findCompositeState((UStateChartDiagram) diagram,
                presentation.getLocation());
        }
        // An early return above leaves the pseudo-state from an earlier run.
        pseudostate = createPseudostate(store);
        // Without a composite state at that location, the container set by createPseudostate is
        // kept.
        if (compositeState != null) {
            pseudostate.setContainer(compositeState);
        }
        // The presentation is stored before the diagram shows it with the model.
        store.add(presentation);
        new SimpleDiagram(store, diagram).addPresentation(presentation, pseudostate);
        // After the presentation shows the pseudo-state: a fork's size is read from its model.
        if (diagram instanceof UActivityDiagram) {
            ActivityDiagramUtil.registerNode(store, (UActivityDiagram) diagram, pseudostate, presentation);
        }
        pseudostate.ensureWellFormed();
        // finish runs only after the pseudo-state has been made, shown and checked.
        finish();
    }
}
