package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/**
 * A topic of a mind map: a label with child topics on its left or right, joined by edges.
 */
public interface IMMTopicPresentation extends ITextPresentation {

    /** Adds a child topic at the end. */
    void addChildren(IMMTopicPresentation child);

    /** Adds a child topic at the index. */
    void addChildren(IMMTopicPresentation child, int index);

    /** Removes a child topic. */
    void removeChildren(IMMTopicPresentation child);

    /** Returns the child topics. */
    List getChildren();

    /** Returns the child topics, recursively. */
    List getAllChildren();

    /** Returns the number of child topics, recursively. */
    int getAllChildrenTopicNumber();

    /** Returns the child topics on the left. */
    List getLeftChildrenTopics();

    /** Returns the child topics on the right. */
    List getRightChildrenTopics();

    /** Returns the parent topic, or null for the root. */
    IMMTopicPresentation getParent();

    /** Sets the parent topic. */
    void setParent(IMMTopicPresentation parent);

    /** Returns the edge to the parent topic. */
    IMMEdgePresentation getEdge();

    /** Returns the hyperlinks of the topic. */
    List getHyperlinks();

    /** Returns true for the root topic. */
    boolean isRoot();

    /** Returns true when an ancestor is folded. */
    boolean isParentFolded();

    /** Returns true when the topic is shown while its parent is folded. */
    boolean isShowWithFolded();

    /** Folds or unfolds the children. */
    void setFolded(boolean folded);

    /** Keeps or frees the horizontal place. */
    void setFixHorizontalPosition(boolean fix);

    /** Fits the height to the label. */
    void resizeWithAutoHeight();
}
