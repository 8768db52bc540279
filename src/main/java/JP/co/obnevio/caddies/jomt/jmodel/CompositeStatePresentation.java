package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;

/**
 * A composite state box. Its default size also encloses the presentations of its sub vertices
 * on the same diagram, with a margin, so resizing a sub vertex grows the composite state.
 */
public class CompositeStatePresentation extends StatePresentation
        implements ICompositeStatePresentation {

    static final long serialVersionUID = 7741603622452896342L;

    /** Accepts composite states only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UCompositeState && super.isValidModel(m);
    }

    /**
     * Returns the bounds of the sub vertex presentations on this diagram, or null.
     */
    protected Rectangle2d getInnerBounds() {
        if (!(model instanceof UCompositeState)) {
            return null;
        }
        Rectangle2d result = null;
        for (Iterator it = ((UCompositeState) model).getSubvertex().iterator(); it.hasNext();) {
            UModelElement v = (UModelElement) it.next();
            for (Iterator ps = v.getPresentations().iterator(); ps.hasNext();) {
                Object p = ps.next();
                // Only boxes on this diagram count, and never this box, so the state does not
                // enclose itself or views on other diagrams.
                if (p instanceof IJomtPresentation && p != this
                        && ((IJomtPresentation) p).getDiagram() == getDiagram()) {
                    Rectangle2d r = ((IJomtPresentation) p).getRect();
                    if (result == null) {
                        result = r;
                    } else {
                        result.add(r);
                    }
                }
            }
        }
        return result;
    }

    /** Returns the state width, wide enough to enclose the sub vertices. */
    public double getDefaultWidth() {
        double w = super.getDefaultWidth();
        Rectangle2d inner = getInnerBounds();
        if (inner != null) {
            // Only the right edge is grown. Example: left edge 100, sub vertices reaching 300, so
            // the width is at least 200 plus MARGIN. Sub vertices left of the box do not widen it.
            w = Math.max(w, inner.getMaxX() + MARGIN - getMinX());
        }
        return w;
    }

    /** Returns the state height, high enough to enclose the sub vertices. */
    public double getDefaultHeight() {
        double h = super.getDefaultHeight();
        Rectangle2d inner = getInnerBounds();
        if (inner != null) {
            // Same as the width, using the bottom edge against the top.
            h = Math.max(h, inner.getMaxY() + MARGIN - getMinY());
        }
        return h;
    }
}
