package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A package box: a tab with the name over a body that encloses other presentations. Its default
 * size also encloses them.
 */
public class PackagePresentation extends LabelPresentation implements IPackagePresentation {

    static final long serialVersionUID = 6031562201419811240L;

    /** Space around the name and the enclosed presentations. */
    public static final double MARGIN = 10.0;

    /** Enclosed presentations. */
    protected List subElements = new ArrayList();

    /** Accepts packages only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UPackage && super.isValidModel(m);
    }

    /** Encloses the presentation. */
    public void addSubElement(IJomtPresentation p) {
        // Duplicates are ignored: only a new entry marks the change and sets the container.
        if (!subElements.contains(p)) {
            setChanged();
            subElements.add(p);
            p.setContainer(this);
        }
    }

    /** Stops enclosing the presentation. */
    public void removeSubElement(IJomtPresentation p) {
        // The change is marked even when the presentation was not enclosed.
        setChanged();
        subElements.remove(p);
        // The container is cleared only if it still points here, so a presentation already moved
        // to another package keeps its new container.
        if (p.getContainer() == this) {
            p.setContainer(null);
        }
    }

    /** Returns the enclosed presentations. */
    public List getAllSubElements() {
        return subElements;
    }

    /** Returns the enclosed presentations, recursively. */
    public List getAllSubSubElements() {
        // Depth first: each presentation comes before the ones it encloses.
        List result = new ArrayList();
        for (Iterator it = subElements.iterator(); it.hasNext();) {
            Object p = it.next();
            result.add(p);
            if (p instanceof IPackagePresentation) {
                result.addAll(((IPackagePresentation) p).getAllSubSubElements());
            } else if (p instanceof IClassifierPresentation) {
                result.addAll(((IClassifierPresentation) p).getAllSubSubElements(new ArrayList()));
            }
        }
        return result;
    }

    /** Returns the height of the name block. */
    public double getHeadNameBlockHeight() {
        return getStereotypesHeight() + getLabelHeight() + MARGIN;
    }

    /**
     * Returns the union of the enclosed rectangles, or null when nothing is enclosed.
     */
    private Rectangle2d getInnerBounds() {
        Rectangle2d r = null;
        for (Iterator it = subElements.iterator(); it.hasNext();) {
            Rectangle2d b = ((IJomtPresentation) it.next()).getRect();
            if (r == null) {
                r = b;
            } else {
                r.add(b);
            }
        }
        return r;
    }

    /** Returns the width of the name, at least enclosing the enclosed presentations. */
    public double getDefaultWidth() {
        double w = Math.max(Math.max(getDefaultLabelWidth(), getStereotypesWidth()) + MARGIN * 2,
                getMinWidth());
        Rectangle2d inner = getInnerBounds();
        if (inner != null) {
            // Reaches from the left edge to the rightmost enclosed edge plus the margin: minX 100
            // and an inner maxX of 250 give 160.
            w = Math.max(w, inner.getMaxX() + MARGIN - getMinX());
        }
        return w;
    }

    /** Returns the height of the name block and body, enclosing the enclosed presentations. */
    public double getDefaultHeight() {
        // The height of one "m" reserves a line of body below the name block.
        double h = Math.max(getHeadNameBlockHeight() + TextMetrics.getStringHeight(getFont(), "m")
                + MARGIN * 2, getMinHeight());
        Rectangle2d inner = getInnerBounds();
        if (inner != null) {
            // Same as the width: the height runs from the top edge to the lowest enclosed edge
            // plus the margin.
            h = Math.max(h, inner.getMaxY() + MARGIN - getMinY());
        }
        return h;
    }

    /** Returns the smallest width. */
    public double getMinWidth() {
        return 60.0;
    }

    /** Returns the smallest height. */
    public double getMinHeight() {
        return 40.0;
    }

    /** Moves the package with its enclosed presentations. */
    public void move(Vec2d v) {
        super.move(v);
        for (Iterator it = subElements.iterator(); it.hasNext();) {
            ((IJomtPresentation) it.next()).move(v);
        }
    }

    /** Returns a copy that encloses nothing yet. */
    public Object clone() {
        PackagePresentation p = (PackagePresentation) super.clone();
        // The copy gets its own empty list, so adding to it does not change the original's list.
        p.subElements = new ArrayList();
        return p;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // A copy of the list, so later adds and removes do not alter the stored state.
        h.put("PackagePresentation.subElements", new ArrayList(subElements));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("PackagePresentation.subElements");
        if (o != null) {
            // Copied again, so the stored list is never the live one.
            subElements = new ArrayList((List) o);
        }
    }
}
