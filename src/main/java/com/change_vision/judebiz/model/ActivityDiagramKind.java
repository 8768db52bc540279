package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/**
 * Kinds of activity diagrams.
 */
public class ActivityDiagramKind {

    /** Returns true for an activity diagram that is neither a flowchart nor a DFD. */
    public static boolean isStandardActivityDiagram(UDiagram diagram) {
        // Flowcharts are tagged activity diagrams, so the type test alone would count them. DFDs
        // are excluded as well.
        return diagram instanceof UActivityDiagram
                && !FlowchartChecks.isFlowchartDiagram(diagram)
                && !DataFlowUtil.isDfdDiagram(diagram);
    }
}
