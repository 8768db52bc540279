package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Tells which model elements the diagram hierarchy tree shows as nodes: diagrams, and submachine
 * (and subactivity) states, which stand for the diagram they refer to.
 */
public class ActivityJudge {

    /**
     * Created eagerly and holds no state, so one instance serves every caller.
     */
    private static final ActivityJudge INSTANCE = new ActivityJudge();

    /**
     * The shared judge.
     */
    public static ActivityJudge getInstance() {
        return INSTANCE;
    }

    /**
     * True for a diagram or a submachine state.
     */
    public boolean isTarget(Object element) {
        // Any other element, null included, is not a target.
        return element instanceof UDiagram || element instanceof USubmachineState;
    }
}
