package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.ArrayList;
import java.util.List;

/**
 * A mind map diagram. Its layout puts the children of each topic in a column beside it (to the
 * right for right side topics, to the left for left side ones), the column centred on the topic.
 */
public class UMindMapDiagramImp extends UDiagramImp implements UMindMapDiagram {

    /**
     * Fixed, so diagrams saved by serialization still load after this class changes.
     */
    static final long serialVersionUID = -2563520330962513102L;

    /** Space between a topic and its children. */
    private static final double HORIZONTAL_GAP = 40.0;

    /** Space between two sibling subtrees. */
    private static final double VERTICAL_GAP = 10.0;

    /** Margin kept from the top left corner when the root is moved. */
    private static final double MARGIN = 20.0;

    /**
     * Makes a mind map diagram.
     */
    public UMindMapDiagramImp() {
        super("MindMap");
    }

    /** {@inheritDoc} */
    public void startLayout(boolean moveRoot) {
        IMMTopicPresentation root = getRootTopic();
        if (root == null) {
            return;
        }
        if (moveRoot) {
            // With no shown left topics the root sits at the margin. Otherwise it is pushed right
            // by the left column's width plus the gap, so the left side stays on the diagram. For
            // example, a left width of 100 gives a root x of 20 + 100 + 40 = 160.
            double left = height(root.getLeftChildrenTopics()) > 0
                ? width(root.getLeftChildrenTopics()) + HORIZONTAL_GAP : 0;
            // Centres the root on the taller side. Left height 200, right 100 and root height 30
            // give top = 100 - 15 = 85. This goes negative when the root is the tallest, hence the
            // clamp to 0.
            double top = Math.max(height(root.getLeftChildrenTopics()),
                height(root.getRightChildrenTopics())) / 2 - root.getHeight() / 2;
            root.setLocation(new Pnt2d(MARGIN + left, MARGIN + Math.max(0, top)));
        }
        // Both columns are centred on the root's current position, so the root must be placed
        // before them.
        layoutSide(root, root.getLeftChildrenTopics(), false);
        layoutSide(root, root.getRightChildrenTopics(), true);
        setChanged();
    }

    /** {@inheritDoc} */
    public void startLayout(String position) {
        IMMTopicPresentation root = getRootTopic();
        if (root == null) {
            return;
        }
        // Any text other than "left", case ignored, lays out the right side; this includes null.
        boolean right = !"left".equalsIgnoreCase(position);
        layoutSide(root, right ? root.getRightChildrenTopics() : root.getLeftChildrenTopics(),
            right);
        setChanged();
    }

    /**
     * Returns the root topic on this diagram, or null.
     */
    private IMMTopicPresentation getRootTopic() {
        // The first root found wins. With none, both layouts do nothing.
        List presentations = getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            Object p = presentations.get(i);
            if (p instanceof IMMTopicPresentation && ((IMMTopicPresentation) p).isRoot()) {
                return (IMMTopicPresentation) p;
            }
        }
        return null;
    }

    /**
     * Places children beside parent, in a column centred on the parent, then their children.
     */
    private void layoutSide(IMMTopicPresentation parent, List topics, boolean right) {
        List children = shown(topics);
        // The column starts half its height above the parent's centre. Children 40 and 60 tall
        // make height 110; with a parent centre of 100, the first band starts at y 45.
        double y = parent.getCenterY() - height(children) / 2;
        for (int i = 0; i < children.size(); i++) {
            IMMTopicPresentation child = (IMMTopicPresentation) children.get(i);
            // Each child is centred in the band its subtree takes, not put at the band's top.
            double block = subtreeHeight(child);
            double x = right ? parent.getMaxX() + HORIZONTAL_GAP
                : parent.getMinX() - HORIZONTAL_GAP - child.getWidth();
            child.setLocation(new Pnt2d(x, y + (block - child.getHeight()) / 2));
            // Runs after setLocation, because the grandchildren are centred on the child's new
            // position.
            layoutSide(child, child.getChildren(), right);
            y += block + VERTICAL_GAP;
        }
    }

    /**
     * Returns the height taken by a topic and its shown descendants.
     */
    private double subtreeHeight(IMMTopicPresentation topic) {
        // Never less than the topic's own height, even when its children's column is shorter.
        return Math.max(topic.getHeight(), height(topic.getChildren()));
    }

    /**
     * Returns the topics that are shown (no folded ancestor).
     */
    private List shown(List topics) {
        List list = new ArrayList();
        for (int i = 0; i < topics.size(); i++) {
            // Topics under a folded parent take no space and are not moved.
            if (!((IMMTopicPresentation) topics.get(i)).isParentFolded()) {
                list.add(topics.get(i));
            }
        }
        return list;
    }

    /**
     * Returns the height of a column of subtrees with gaps between them.
     */
    private double height(List all) {
        List topics = shown(all);
        double h = 0;
        for (int i = 0; i < topics.size(); i++) {
            // Gaps go only between subtrees, so n subtrees get n - 1 gaps, and an empty list gives
            // 0.
            h += subtreeHeight((IMMTopicPresentation) topics.get(i)) + (i > 0 ? VERTICAL_GAP : 0);
        }
        return h;
    }

    /**
     * Returns the width taken by a column of subtrees.
     */
    private double width(List all) {
        List topics = shown(all);
        double w = 0;
        for (int i = 0; i < topics.size(); i++) {
            IMMTopicPresentation t = (IMMTopicPresentation) topics.get(i);
            // A topic with shown children adds one gap plus the width of its widest child column.
            double childWidth = shown(t.getChildren()).isEmpty() ? 0
                : HORIZONTAL_GAP + width(t.getChildren());
            w = Math.max(w, t.getWidth() + childWidth);
        }
        return w;
    }
}
