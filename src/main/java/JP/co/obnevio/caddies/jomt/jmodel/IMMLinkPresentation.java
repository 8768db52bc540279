package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A link line between two mind map topics.
 */
public interface IMMLinkPresentation extends IBinaryRelationPresentation {

    /** Returns the topic at the start. */
    IMMTopicPresentation getSourceTopic();

    /** Returns the topic at the end. */
    IMMTopicPresentation getTargetTopic();

    /** Sets the name label from the model and centres it. */
    void updateNamePresentation();
}
