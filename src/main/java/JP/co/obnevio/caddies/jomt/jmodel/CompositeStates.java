package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Iterator;

/**
 * Finds composite states of a statechart by position.
 */
public class CompositeStates {

    /**
     * Returns the composite state whose presentation on the diagram contains the point (the
     * innermost one when they nest), leaving out the given presentation; null for none.
     */
    public static UCompositeState findCompositeStateAt(UStateChartDiagram diagram,
            IUPresentation exclude, Pnt2d point) {
        ICompositeStatePresentation found = null;
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof ICompositeStatePresentation && p != exclude) {
                ICompositeStatePresentation c = (ICompositeStatePresentation) p;
                // The smallest containing area wins, which picks the innermost of nested states.
                // With equal areas the first one found is kept.
                if (c.getRect().contains(point) && (found == null
                        || c.getWidth() * c.getHeight() < found.getWidth() * found.getHeight())) {
                    found = c;
                }
            }
        }
        // The model of a composite state presentation is taken to be a UCompositeState.
        return found == null ? null : (UCompositeState) found.getModel();
    }
}
