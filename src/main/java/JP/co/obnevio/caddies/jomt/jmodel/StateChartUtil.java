package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

/**
 * Queries over statechart diagrams.
 */
public class StateChartUtil {

    /**
     * Returns the innermost composite state shown at the point, or null.
     */
    public static UCompositeState findCompositeState(UStateChartDiagram diagram, Pnt2d point) {
        // Passes null as the second argument; the innermost match is chosen by
        // findCompositeStateAt.
        return CompositeStates.findCompositeStateAt(diagram, null, point);
    }
}
