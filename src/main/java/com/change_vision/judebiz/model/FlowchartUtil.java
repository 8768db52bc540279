package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Iterator;

/**
 * Flowchart checks of diagrams and of the states drawn on them.
 */
public class FlowchartUtil {

    /** Returns true for a flowchart. */
    public static boolean isJudeFlowActivityDiagram(UDiagram diagram) {
        // Delegates so every flowchart check gives the same answer.
        return FlowchartChecks.isFlowchartDiagram(diagram);
    }

    /** Returns true when the state is drawn on a flowchart. */
    public static boolean isJudeFlowActivityDiagram(UState state) {
        // True when any presentation of the state lies on a flowchart. A state with no
        // presentations gives false.
        for (Iterator it = state.getPresentations().iterator(); it.hasNext();) {
            if (FlowchartChecks.isFlowchartDiagram(((IUPresentation) it.next()).getDiagram())) {
                return true;
            }
        }
        return false;
    }
}
