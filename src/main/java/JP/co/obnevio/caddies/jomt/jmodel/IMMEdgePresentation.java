package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/**
 * The edge from a mind map topic to its parent.
 */
public interface IMMEdgePresentation extends IPathPresentation {

    /** Returns the parent topic. */
    IMMTopicPresentation getParentTopic();

    /** Sets the parent topic. */
    void setParentTopic(IMMTopicPresentation topic);

    /** Returns the control point at the parent end. */
    Pnt2d getSourceInclination();

    /** Returns the control point at the child end. */
    Pnt2d getTargetInclination();
}
