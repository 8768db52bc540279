package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Flowchart check under the name the CRUD panel uses.
 */
public class FlowChartUtil {

    /** Returns true for a flowchart. */
    public static boolean isFlowChart(UDiagram diagram) {
        // Delegates so every flowchart check gives the same answer.
        return FlowchartChecks.isFlowchartDiagram(diagram);
    }
}
