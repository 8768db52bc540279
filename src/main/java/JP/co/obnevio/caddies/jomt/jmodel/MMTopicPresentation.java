package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A topic of a mind map: a label box with child topics on its left or right. Each topic but
 * the root has a parent and an edge to it; the edge is made with the topic. Folding a topic
 * hides its descendants.
 */
public class MMTopicPresentation extends TextPresentation implements IMMTopicPresentation {

    static final long serialVersionUID = -3935196532316040221L;

    /** Space around the label. */
    public static final double MARGIN = 8.0;

    /** Parent topic, null for the root. */
    protected IMMTopicPresentation parent;

    /** Child topics, in order. */
    protected List children = new ArrayList();

    /** Edge to the parent. */
    protected IMMEdgePresentation edge;

    /** The children are hidden. */
    protected boolean folded;

    /** The horizontal place is kept by layouts. */
    protected boolean fixHorizontalPosition;

    /** Creates a topic and its edge. */
    public MMTopicPresentation() {
        // Every topic, the root included, owns an edge from construction. The root's edge never
        // gets a parent and so has no points.
        edge = new MMEdgePresentation(this);
    }

    /** Returns the topic's text: its label. */
    public String getText() {
        return getLabel();
    }

    /** Sets the topic's text: its label (the box is refitted). */
    public void setText(String text) {
        setLabel(text);
    }

    /** Returns the label width with margins. */
    public double getDefaultWidth() {
        // The margin is added on both sides, so a label 50 wide gives 66 unless the minimum width
        // is larger.
        return Math.max(getDefaultLabelWidth() + MARGIN * 2, getMinWidth());
    }

    /** Returns the label height with margins. */
    public double getDefaultHeight() {
        // Only one margin is added in total, so a label 14 high gives 22 unless the minimum height
        // is larger.
        return Math.max(getLabelHeight() + MARGIN, getMinHeight());
    }

    /** Moves the topic; its edge and its children's edges are drawn again. */
    public void setLocation(Pnt2d p) {
        super.setLocation(p);
        lockEdges();
    }

    /** Moves the topic by the vector; its edge and its children's edges are drawn again. */
    public void move(Vec2d v) {
        super.move(v);
        lockEdges();
    }

    /** Marks the edges that end at this topic changed, so that their views follow it. */
    private void lockEdges() {
        // The topic's own edge and each child's edge end at this topic, so both kinds are locked
        // after a move.
        EntityStore.lock(edge);
        for (Iterator it = children.iterator(); it.hasNext();) {
            EntityStore.lock(((IMMTopicPresentation) it.next()).getEdge());
        }
    }

    /** Returns the edge to the parent. */
    public IMMEdgePresentation getEdge() {
        return edge;
    }

    /** Returns true for the root topic. */
    public boolean isRoot() {
        return parent == null;
    }

    /** Returns the parent topic. */
    public IMMTopicPresentation getParent() {
        return parent;
    }

    /** Sets the parent topic. */
    public void setParent(IMMTopicPresentation p) {
        setChanged();
        parent = p;
    }

    /** Adds a child at the end; it takes this topic as its parent. */
    public void addChildren(IMMTopicPresentation child) {
        addChildren(child, children.size());
    }

    /** Adds a child at the index; it takes this topic as its parent. */
    public void addChildren(IMMTopicPresentation child, int index) {
        setChanged();
        // Removing first makes adding an existing child move it rather than list it twice. The
        // index is clamped after the removal, so 9 with three other children appends and -1
        // inserts at the front.
        children.remove(child);
        children.add(Math.max(0, Math.min(index, children.size())), child);
        child.setParent(this);
    }

    /** Removes a child, which then has no parent. */
    public void removeChildren(IMMTopicPresentation child) {
        setChanged();
        children.remove(child);
        // A child that has already taken another parent keeps that parent.
        if (child.getParent() == this) {
            child.setParent(null);
        }
    }

    /** Returns the children. */
    public List getChildren() {
        return children;
    }

    /** Returns the descendants, each child before its own children. */
    public List getAllChildren() {
        // Descendants come in pre-order: for a topic with children B (which has child D) and C,
        // the list is B, D, C. Descendants of folded topics are included.
        List result = new ArrayList();
        for (Iterator it = children.iterator(); it.hasNext();) {
            IMMTopicPresentation child = (IMMTopicPresentation) it.next();
            result.add(child);
            result.addAll(child.getAllChildren());
        }
        return result;
    }

    /** Returns the number of descendants. */
    public int getAllChildrenTopicNumber() {
        return getAllChildren().size();
    }

    private List childrenOn(boolean left) {
        List result = new ArrayList();
        for (Iterator it = children.iterator(); it.hasNext();) {
            IMMTopicPresentation child = (IMMTopicPresentation) it.next();
            // A child whose position is null or anything but "left" counts as right, so the two
            // lists together hold every child exactly once.
            if ("left".equals(child.getPosition()) == left) {
                result.add(child);
            }
        }
        return result;
    }

    /** Returns the children on the left. */
    public List getLeftChildrenTopics() {
        return childrenOn(true);
    }

    /** Returns the children on the right. */
    public List getRightChildrenTopics() {
        return childrenOn(false);
    }

    /** Returns the hyperlinks of the topic. */
    public List getHyperlinks() {
        return HyperlinkUtil.getHyperlinks(this);
    }

    /** Returns true when the children are hidden. */
    public boolean isFolded() {
        return folded;
    }

    /** Hides or shows the children. */
    public void setFolded(boolean fold) {
        setChanged();
        folded = fold;
    }

    /** Returns true when an ancestor is folded. */
    public boolean isParentFolded() {
        // Only ancestors are checked, not this topic's own folded flag, and only ancestors that
        // are MMTopicPresentation.
        for (IMMTopicPresentation p = parent; p != null; p = p.getParent()) {
            if (p instanceof MMTopicPresentation && ((MMTopicPresentation) p).isFolded()) {
                return true;
            }
        }
        return false;
    }

    /** Returns true when the topic is shown: no ancestor is folded. */
    public boolean isShowWithFolded() {
        return !isParentFolded();
    }

    /** Keeps or frees the horizontal place. */
    public void setFixHorizontalPosition(boolean fix) {
        setChanged();
        fixHorizontalPosition = fix;
    }

    /** Removes the topic with its edge and leaves its parent. */
    public void remove() {
        // The children are not removed and keep this topic as their parent.
        if (parent != null) {
            parent.removeChildren(this);
        }
        if (edge != null) {
            edge.remove();
        }
        super.remove();
    }

    /** Returns a copy with its own edge and no parent or children. */
    public Object clone() {
        // super.clone copies the fields as they are. Without these resets the copy would share the
        // children list and the edge with the original. The folded and fixed flags are kept.
        MMTopicPresentation p = (MMTopicPresentation) super.clone();
        p.parent = null;
        p.children = new ArrayList();
        p.edge = new MMEdgePresentation(p);
        return p;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (parent != null) {
            h.put("MMTopicPresentation.parent", parent);
        }
        // The list is stored as a copy and copied again on restore, so later edits to children
        // change neither the stored state nor the restored list.
        h.put("MMTopicPresentation.children", new ArrayList(children));
        h.put("MMTopicPresentation.edge", edge);
        // Index 0 holds folded and index 1 holds fixHorizontalPosition. restoreState reads them in
        // that order.
        h.put("MMTopicPresentation.flags", new boolean[] {folded, fixHorizontalPosition});
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        // A state stored without a parent restores the topic as a root.
        parent = (IMMTopicPresentation) h.get("MMTopicPresentation.parent");
        Object o = h.get("MMTopicPresentation.children");
        if (o != null) {
            children = new ArrayList((List) o);
        }
        o = h.get("MMTopicPresentation.edge");
        if (o != null) {
            edge = (IMMEdgePresentation) o;
        }
        boolean[] f = (boolean[]) h.get("MMTopicPresentation.flags");
        if (f != null) {
            folded = f[0];
            fixHorizontalPosition = f[1];
        }
    }
}
