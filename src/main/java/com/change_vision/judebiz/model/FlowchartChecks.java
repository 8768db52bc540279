package com.change_vision.judebiz.model;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/**
 * Tells flowcharts from other activity diagrams: a flowchart is an activity diagram whose
 * tagged value "jude.flowchart" is "true".
 */
public class FlowchartChecks {

    /** Tag marking a flowchart. */
    public static final String FLOWCHART_TAG = "jude.flowchart";

    /** Returns true for a flowchart. */
    public static boolean isFlowchartDiagram(UDiagram diagram) {
        // Also false for null, since instanceof fails on null.
        if (!(diagram instanceof UActivityDiagram)) {
            return false;
        }
        UTaggedValue tv = diagram.getTaggedValue(FLOWCHART_TAG);
        // Only the exact body "true" counts; case matters.
        return tv != null && tv.getValue() != null && "true".equals(tv.getValue().getBody());
    }

    /** Returns true for a flowchart. */
    public static boolean isFlowchart(UActivityDiagram diagram) {
        // Overload for callers holding an activity diagram; it gives the same result.
        return isFlowchartDiagram(diagram);
    }
}
