package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

/**
 * An activity diagram (also used for data flow diagrams and flowcharts).
 */
public interface UActivityDiagram extends UStateChartDiagram {

    /** Returns the activity graph shown. */
    UActivityGraph getActivityGraph();

    /** Returns how far the horizontal partitions extend, -1 for not at all. */
    int getHorizontalMaxLevel();

    /** Returns how far the vertical partitions extend, -1 for not at all. */
    int getVerticalMaxLevel();
}
