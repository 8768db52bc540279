package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

/**
 * An activity diagram (also used for data flow diagrams and flowcharts).
 */
public interface UActivityDiagram extends UStateChartDiagram {

    /** Returns the activity graph shown. */
    UActivityGraph getActivityGraph();

    /** Sets the activity graph shown. */
    void setActivityGraph(UActivityGraph graph);

    /** Returns how far the horizontal partitions extend, -1 for not at all. */
    int getHorizontalMaxLevel();

    /** Sets how far the horizontal partitions extend. */
    void setHorizontalMaxLevel(int maxLevel);

    /** Returns how far the vertical partitions extend, -1 for not at all. */
    int getVerticalMaxLevel();

    /** Sets how far the vertical partitions extend. */
    void setVerticalMaxLevel(int maxLevel);

    /** Returns the data flow notation, "DeMarco" unless tagged otherwise. */
    String getDFDNotation();
}
