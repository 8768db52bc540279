package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * Layout settings of mind maps, kept in the styles of the mind map diagram.
 */
public class MindMapUtil {

    /** Division of new children of the root when the diagram sets none. */
    public static final String LEFT_AND_RIGHT = "left_and_right";

    /** Gap between a topic and its children when the diagram sets none. */
    public static final double DEFAULT_TOPIC_GAP = 30.0;

    /**
     * Returns where children of the root grow ("left_and_right", "right" or "left"): the growth
     * direction style of the diagram.
     */
    public static String getDivision(IMMTopicPresentation topic) {
        String value = topic.getDiagram() == null ? null
                : PresentationStyles.getGrowthDirection(topic.getDiagram());
        // A null or empty style, or no diagram, falls back to "left_and_right". Any other value is
        // returned unchecked.
        return value == null || value.equals("") ? LEFT_AND_RIGHT : value;
    }

    /**
     * Returns the horizontal gap between the topic and its children: the horizontal space
     * style of the diagram.
     */
    public static double getTopicGap(IMMTopicPresentation topic) {
        double gap = topic.getDiagram() == null ? -1
                : PresentationStyles.getSpaceHorizontal(topic.getDiagram());
        // Any negative value means unset, including the -1 used without a diagram. A gap of 0 is
        // kept as a real gap.
        return gap < 0 ? DEFAULT_TOPIC_GAP : gap;
    }
}
