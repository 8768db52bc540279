package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.Hashtable;

/**
 * The edge from a mind map topic (its child topic) to the topic's parent. It runs from the
 * side of the parent that faces the child to the facing side of the child, drawn as a curve
 * whose control points lie halfway between them horizontally, or as a straight line.
 */
public class MMEdgePresentation extends PathPresentation implements IMMEdgePresentation {

    static final long serialVersionUID = 5160733846280541316L;

    /** The topic at the parent end. */
    protected IMMTopicPresentation parentTopic;

    /** The topic whose edge this is. */
    protected IMMTopicPresentation childTopic;

    /** Creates the edge of the child topic. */
    public MMEdgePresentation(IMMTopicPresentation child) {
        childTopic = child;
    }

    /** Returns the parent topic. */
    public IMMTopicPresentation getParentTopic() {
        return parentTopic;
    }

    /** Sets the parent topic, which becomes the server of the edge. */
    public void setParentTopic(IMMTopicPresentation topic) {
        // The old parent is dropped as a server before the new one is added, so the edge never
        // keeps a server at a topic it no longer ends at. A null topic leaves the edge with no
        // parent server.
        setChanged();
        if (parentTopic != null) {
            removeServer(parentTopic);
        }
        parentTopic = topic;
        if (topic != null) {
            addServer(topic);
        }
    }

    /**
     * Any position other than exactly "left", null included, puts the child on the right.
     */
    private boolean isLeft() {
        return "left".equals(childTopic.getPosition());
    }

    /**
     * Returns the start (on the parent) and the end (on the child), or no points without a
     * parent.
     */
    public Pnt2d[] getPoints() {
        // The root's edge never gets a parent and so has no points. control() then returns null
        // for both inclinations.
        if (parentTopic == null || childTopic == null) {
            return new Pnt2d[0];
        }
        // A left child is joined from the parent's left side to its own right side. For example, a
        // parent spanning x 100 to 160 and a left child at 20 to 60 give start x 100 and end x 60.
        double startX = isLeft() ? parentTopic.getMinX() : parentTopic.getMaxX();
        double endX = isLeft() ? childTopic.getMaxX() : childTopic.getMinX();
        return new Pnt2d[] {new Pnt2d(startX, parentTopic.getCenterY()),
            new Pnt2d(endX, childTopic.getCenterY())};
    }

    /** Returns the start and the end. */
    public Pnt2d[] getAllPoints() {
        return getPoints();
    }

    /**
     * Returns the control point at the end: halfway across at the end's height for a curve, the
     * end itself for a straight line ("linear" and "sharpLinear").
     */
    private Pnt2d control(int end) {
        Pnt2d[] p = getPoints();
        if (p.length < 2) {
            return null;
        }
        String type = PresentationStyles.getLineType(this);
        if ("linear".equals(type) || "sharpLinear".equals(type)) {
            return p[end];
        }
        // Both control points share the middle x, each at its own end's height. Start (160, 40)
        // and end (240, 90) give controls (200, 40) and (200, 90), which makes an S-shaped curve.
        return new Pnt2d((p[0].getX() + p[1].getX()) / 2, p[end].getY());
    }

    /** Returns the control point at the parent end. */
    public Pnt2d getSourceInclination() {
        return control(0);
    }

    /** Returns the control point at the child end. */
    public Pnt2d getTargetInclination() {
        return control(1);
    }

    /** Returns "bezier" for the line type when not set. */
    public String getDefaultStyleFromSystem(String key) {
        if (key.equals(PresentationStyles.LINE_TYPE)) {
            return "bezier";
        }
        return super.getDefaultStyleFromSystem(key);
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The parent is stored only when set. restoreState reads a missing key as null, so
        // restoring such a state clears the parent.
        if (parentTopic != null) {
            h.put("MMEdgePresentation.parentTopic", parentTopic);
        }
        h.put("MMEdgePresentation.childTopic", childTopic);
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        parentTopic = (IMMTopicPresentation) h.get("MMEdgePresentation.parentTopic");
        Object o = h.get("MMEdgePresentation.childTopic");
        // A state without a child entry keeps the current child.
        if (o != null) {
            childTopic = (IMMTopicPresentation) o;
        }
    }
}
