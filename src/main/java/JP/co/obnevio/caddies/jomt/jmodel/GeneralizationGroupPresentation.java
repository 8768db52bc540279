package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Generalization arrows to one parent that share one head: every arrow of the group starts at
 * the same point of the parent (the shared source end) and runs through the bundle point, where
 * the arrows meet, to its own child.
 */
public class GeneralizationGroupPresentation extends JomtPresentation
        implements IGeneralizationGroupPresentation {

    static final long serialVersionUID = 7205493518626207440L;

    /** The arrows of the group. */
    protected List elements = new ArrayList();

    /** The point where the arrows meet, or null before one is set. */
    protected Pnt2d bundledPoint;

    /** Adds the arrow to the group: it takes the group's head. */
    public void addElement(GeneralizationPresentation element) {
        // Adding an arrow twice keeps one entry, but it is still joined to the group again.
        setChanged();
        if (!elements.contains(element)) {
            elements.add(element);
        }
        element.setSharedGroup(this);
        // Before any bundle point is set, the arrow keeps its own points.
        if (bundledPoint != null) {
            element.setPoints(new Pnt2d[] {bundledPoint});
        }
    }

    /** Returns the generalization arrows of the group. */
    public List getElements() {
        // A copy, so callers cannot change the group's members.
        return new ArrayList(elements);
    }

    /** Returns the presentations sharing the head: the arrows of the group. */
    public List getSharedPresentations() {
        return getElements();
    }

    /** Returns the point where the arrows meet, or null. */
    public Pnt2d getBundledPoint() {
        // A copy, so callers cannot move the stored point.
        return bundledPoint == null ? null : new Pnt2d(bundledPoint);
    }

    /** Sets the point where the arrows meet: each arrow bends there. */
    public void setBundledPoint(Pnt2d point) {
        // The group and each arrow are marked as modified before they change, so both are covered
        // by undo.
        EntityStore.beginModify(this);
        setChanged();
        bundledPoint = new Pnt2d(point);
        for (int i = 0; i < elements.size(); i++) {
            GeneralizationPresentation element = (GeneralizationPresentation) elements.get(i);
            EntityStore.beginModify(element);
            // Each arrow's only bend becomes the bundle point.
            element.setPoints(new Pnt2d[] {bundledPoint});
        }
    }

    /** Sets where the shared head ends on the parent, for every arrow of the group. */
    public void setSourceEnd(double x, double y) {
        // The group stores no source end of its own; only the arrows change.
        for (int i = 0; i < elements.size(); i++) {
            GeneralizationPresentation element = (GeneralizationPresentation) elements.get(i);
            EntityStore.beginModify(element);
            element.setSourceEnd(x, y);
        }
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // A copy, so later additions do not alter the stored state.
        h.put("GeneralizationGroupPresentation.elements", new ArrayList(elements));
        // A null point is not stored, so restoring that state sets the point back to null.
        if (bundledPoint != null) {
            h.put("GeneralizationGroupPresentation.bundledPoint", new Pnt2d(bundledPoint));
        }
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        List stored = (List) h.get("GeneralizationGroupPresentation.elements");
        // A missing list restores an empty group.
        elements = stored == null ? new ArrayList() : new ArrayList(stored);
        bundledPoint = (Pnt2d) h.get("GeneralizationGroupPresentation.bundledPoint");
    }
}
