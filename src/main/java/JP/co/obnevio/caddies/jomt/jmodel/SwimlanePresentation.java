package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A swimlane of an activity diagram, showing a partition. A lane runs down (vertical) or across
 * (horizontal), has a header with its name, and grows to hold the nodes of its partition. Its
 * neighbours are the lanes of the same direction on the diagram, in order of position.
 */
public class SwimlanePresentation extends LabelPresentation implements ISwimlanePresentation {

    static final long serialVersionUID = -5569120101953751329L;

    /** Space around the header text and around the nodes held. */
    public static final double MARGIN = 10.0;

    /** The lane runs across. */
    protected boolean horizontal = false;

    /** Accepts partitions only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UPartition && super.isValidModel(m);
    }

    /** Returns true for a lane that runs across. */
    public boolean isHorizontal() {
        return horizontal;
    }

    /** Sets the direction of the lane. */
    public void setHorizontal(boolean across) {
        // The change is marked before the direction is set.
        setChanged();
        horizontal = across;
    }

    /** Returns the size of the header across the lane: the name height with margins. */
    public double getHeaderSize() {
        return getLabelHeight() + MARGIN;
    }

    private List getLanesInOrder() {
        List lanes = new ArrayList();
        if (diagram == null) {
            return lanes;
        }
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof ISwimlanePresentation
                    && ((ISwimlanePresentation) p).isHorizontal() == horizontal) {
                lanes.add(p);
            }
        }
        // Horizontal lanes are ordered by top, vertical ones by left. Collections.sort is stable,
        // so equal positions keep the diagram's order.
        Collections.sort(lanes, new Comparator() {
            public int compare(Object a, Object b) {
                IJomtPresentation pa = (IJomtPresentation) a;
                IJomtPresentation pb = (IJomtPresentation) b;
                double da = horizontal ? pa.getMinY() : pa.getMinX();
                double db = horizontal ? pb.getMinY() : pb.getMinX();
                return Double.compare(da, db);
            }
        });
        return lanes;
    }

    /** Returns the lane after this one, or null. */
    public ISwimlanePresentation getNextLane() {
        List lanes = getLanesInOrder();
        // indexOf gives -1 when this lane is not among them, for example with no diagram; then
        // there is no next lane.
        int i = lanes.indexOf(this);
        return i >= 0 && i + 1 < lanes.size() ? (ISwimlanePresentation) lanes.get(i + 1) : null;
    }

    /** Returns the lane before this one, or null. */
    public ISwimlanePresentation getPreviousLane() {
        List lanes = getLanesInOrder();
        int i = lanes.indexOf(this);
        // i > 0 covers both the first lane and a lane not found.
        return i > 0 ? (ISwimlanePresentation) lanes.get(i - 1) : null;
    }

    /** Returns the smallest width. */
    public double getMinWidth() {
        return 60.0;
    }

    /** Returns the smallest height. */
    public double getMinHeight() {
        return 60.0;
    }

    /**
     * Grows the lane so that it holds the presentations of its partition's nodes on this
     * diagram; the lane never shrinks here.
     */
    public void resize() {
        // While suppressResize is set, the lane keeps its size.
        if (suppressResize || !(model instanceof UPartition)) {
            return;
        }
        // Starting from the current far edges means the lane never shrinks.
        double maxX = getMaxX();
        double maxY = getMaxY();
        for (Iterator it = ((UPartition) model).getContents().iterator(); it.hasNext();) {
            UModelElement e = (UModelElement) it.next();
            for (Iterator ps = e.getPresentations().iterator(); ps.hasNext();) {
                Object p = ps.next();
                // Only presentations on this diagram count; the same element may be shown on other
                // diagrams.
                if (p instanceof IJomtPresentation && ((IJomtPresentation) p).getDiagram() == diagram) {
                    // A node reaching x 150 in a lane starting at 0 makes the lane 160 wide.
                    maxX = Math.max(maxX, ((IJomtPresentation) p).getMaxX() + MARGIN);
                    maxY = Math.max(maxY, ((IJomtPresentation) p).getMaxY() + MARGIN);
                }
            }
        }
        // Neither side drops below 60.
        setSize(Math.max(maxX - getMinX(), getMinWidth()), Math.max(maxY - getMinY(), getMinHeight()));
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("SwimlanePresentation.horizontal", Boolean.valueOf(horizontal));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("SwimlanePresentation.horizontal");
        if (o != null) {
            horizontal = ((Boolean) o).booleanValue();
        }
    }
}
