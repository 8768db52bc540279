package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A swimlane (partition) of an activity diagram.
 */
public interface ISwimlanePresentation extends ILabelPresentation {

    /** Returns the lane after this one, or null. */
    ISwimlanePresentation getNextLane();

    /** Returns the lane before this one, or null. */
    ISwimlanePresentation getPreviousLane();

    /** Returns true for a lane that runs across. */
    boolean isHorizontal();
}
