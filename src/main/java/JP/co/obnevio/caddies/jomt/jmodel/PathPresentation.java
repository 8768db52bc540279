package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * A polyline: bend points between a start and an end, a name label centred on the middle of the
 * line, and one label for each stereotype. Its location and size are the bounds of its points.
 */
public class PathPresentation extends JomtPresentation implements IPathPresentation {

    static final long serialVersionUID = -3718231498734262357L;

    /** Bend points. */
    protected Pnt2d[] points = new Pnt2d[0];

    /** Name label. */
    protected ILabelPresentation namePresentation;

    /** Stereotype labels. */
    protected List stereotypePresentations = new ArrayList();

    /**
     * Creates a path with an empty name label.
     */
    public PathPresentation() {
        // Goes through setNamePresentation, so the new label gets this path as parent.
        setNamePresentation(new LabelPresentation());
    }

    /** Returns a copy of the bend points. */
    public Pnt2d[] getPoints() {
        // Callers get copies, so changing the returned points never moves the path.
        return copy(points);
    }

    /** Sets the bend points and replaces the labels. */
    public void setPoints(Pnt2d[] pts) {
        setChanged();
        // Copied, so the caller may reuse its array and points. Null becomes an empty path.
        points = copy(pts);
        updatePoints();
    }

    /**
     * Deep copy with a new array and new points. Elements must not be null, because getX is called
     * on each one.
     */
    private static Pnt2d[] copy(Pnt2d[] pts) {
        if (pts == null) {
            return new Pnt2d[0];
        }
        Pnt2d[] result = new Pnt2d[pts.length];
        for (int i = 0; i < pts.length; i++) {
            result[i] = new Pnt2d(pts[i].getX(), pts[i].getY());
        }
        return result;
    }

    /** Returns the start point, or null. */
    public Pnt2d getStartLocation() {
        // Null for a path with no points; otherwise a copy of the first point.
        return points.length == 0 ? null : new Pnt2d(points[0].getX(), points[0].getY());
    }

    /** Returns the end point, or null. */
    public Pnt2d getEndLocation() {
        return points.length == 0 ? null
                : new Pnt2d(points[points.length - 1].getX(), points[points.length - 1].getY());
    }

    /** Returns all points: for a plain path, the points themselves. */
    public Pnt2d[] getAllPoints() {
        return getPoints();
    }

    /** Returns all points; a plain path has no end shapes to clip against. */
    public Pnt2d[] getOuterPoints() {
        Pnt2d[] all = getAllPoints();
        // A line needs at least two points; fewer gives null.
        return all.length < 2 ? null : all;
    }

    /** Returns true when the line shape style is a curve. */
    public boolean isCurve() {
        String shape = getValueStringWithAuto(PresentationStyles.LINE_SHAPE);
        // Matches by prefix, so any shape value that starts with the curve value counts as a
        // curve.
        return shape != null && shape.startsWith(PresentationStyles.LINE_SHAPE_CURVE);
    }

    /**
     * Returns the middle of the line: the middle of the middle segment, or the middle point.
     */
    public Pnt2d getDefaultNamePnt() {
        Pnt2d[] all = getAllPoints();
        if (all.length == 0) {
            return null;
        }
        // Odd count: the middle point itself, for example index 2 of 5 points.
        if (all.length % 2 == 1) {
            Pnt2d p = all[all.length / 2];
            return new Pnt2d(p.getX(), p.getY());
        }
        // Even count: halfway along the middle segment. With 4 points this is between indices 1
        // and 2, so (0,0) and (10,20) give (5,10).
        Pnt2d a = all[all.length / 2 - 1];
        Pnt2d b = all[all.length / 2];
        return new Pnt2d((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
    }

    /** Marks the points changed. */
    public void updateAllPoints() {
        // Only flags a change; the labels are not replaced.
        setChanged();
    }

    /** Recentres the name label on the middle of the line. */
    public void updatePoints() {
        setChanged();
        updateNamePresentation();
    }

    /** Sets the name label text and centres it on the line. */
    public void updateNamePresentation() {
        if (namePresentation == null) {
            return;
        }
        // The text is set before resize, so the size fits the new name.
        namePresentation.setLabel(getName());
        namePresentation.resize();
        Pnt2d p = getDefaultNamePnt();
        // With no points, the label keeps its place.
        if (p != null) {
            namePresentation.setLocation(new Pnt2d(p.getX() - namePresentation.getWidth() / 2,
                    p.getY() - namePresentation.getHeight() / 2));
        }
    }

    /** Returns the display name of the model element. */
    public String getName() {
        // A path without a model shows an empty name.
        return model == null ? "" : ElementAliases.getDisplayName((Object) model);
    }

    /** Returns the name label. */
    public ILabelPresentation getNamePresentation() {
        return namePresentation;
    }

    /** Sets the name label, which becomes a part of this path. */
    public void setNamePresentation(ILabelPresentation label) {
        setChanged();
        // The old label is detached before the new one is attached, so it no longer reports this
        // path as its parent.
        if (namePresentation != null) {
            namePresentation.setCompositeParent(null);
        }
        namePresentation = label;
        if (label != null) {
            label.setCompositeParent(this);
        }
    }

    /** Returns the stereotype labels. */
    public List getStereotypePresentations() {
        return stereotypePresentations;
    }

    /** Returns the stereotype label at the index. */
    public ILabelPresentation getStereotypePresentation(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return (ILabelPresentation) stereotypePresentations.get(index);
    }

    /** Adds a stereotype label, which becomes a part of this path. */
    public void addStereotypePresentation(ILabelPresentation label) {
        setChanged();
        stereotypePresentations.add(label);
        label.setCompositeParent(this);
    }

    /** Sets the stereotype label at the index to the model's stereotype of that index. */
    public void updateStereotypePresentation(int index) {
        // A label with no matching stereotype keeps its old text, and stereotypes beyond the last
        // label get no label.
        if (model == null || index >= stereotypePresentations.size()) {
            return;
        }
        List stereotypes = model.getStereotypes();
        if (index < stereotypes.size()) {
            ILabelPresentation label = getStereotypePresentation(index);
            // Example: the stereotype "entity" shows as <<entity>>.
            label.setLabel("<<" + ((UStereotype) stereotypes.get(index)).getNameString() + ">>");
            label.resize();
        }
    }

    /** Re-reads the model: the labels follow the name and stereotypes. */
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (isValid()) {
            updateNamePresentation();
            for (int i = 0; i < stereotypePresentations.size(); i++) {
                updateStereotypePresentation(i);
            }
        }
    }

    /** Returns the bounds of all points. */
    public Rectangle2d getRect() {
        Pnt2d[] all = getAllPoints();
        // With no points, the bounds come from the superclass.
        if (all.length == 0) {
            return super.getRect();
        }
        double minX = all[0].getX(), minY = all[0].getY(), maxX = minX, maxY = minY;
        for (int i = 1; i < all.length; i++) {
            minX = Math.min(minX, all[i].getX());
            minY = Math.min(minY, all[i].getY());
            maxX = Math.max(maxX, all[i].getX());
            maxY = Math.max(maxY, all[i].getY());
        }
        // Example: points (10,40) and (30,20) give x 10, y 20, width 20, height 20. A horizontal
        // line has height 0.
        return new Rectangle2d(minX, minY, maxX - minX, maxY - minY);
    }

    /** Returns the top left of the bounds. */
    public Pnt2d getLocation() {
        Rectangle2d r = getRect();
        return new Pnt2d(r.getX(), r.getY());
    }

    /** Returns the width of the bounds. */
    public double getWidth() {
        return getRect().getWidth();
    }

    /** Returns the height of the bounds. */
    public double getHeight() {
        return getRect().getHeight();
    }

    /** Moves the path so that its bounds start at the point. */
    public void setLocation(Pnt2d p) {
        // The path moves by the difference between p and the top left of its point bounds, and the
        // labels move by the same vector.
        Pnt2d old = getLocation();
        move(new Vec2d(p.getX() - old.getX(), p.getY() - old.getY()));
    }

    /** Moves every bend point and the labels by the vector. */
    public void move(Vec2d v) {
        setChanged();
        for (int i = 0; i < points.length; i++) {
            points[i] = new Pnt2d(points[i].getX() + v.x, points[i].getY() + v.y);
        }
        // The labels move with the points, so they keep their offset from the line.
        if (namePresentation != null) {
            namePresentation.move(v);
        }
        for (Iterator it = stereotypePresentations.iterator(); it.hasNext();) {
            ((ILabelPresentation) it.next()).move(v);
        }
    }

    /** Removes the path and its labels. */
    public void remove() {
        if (namePresentation != null) {
            namePresentation.remove();
        }
        // Iterates over a copy, so the loop does not fail if removing a label changes the list.
        for (Iterator it = new ArrayList(stereotypePresentations).iterator(); it.hasNext();) {
            ((ILabelPresentation) it.next()).remove();
        }
        super.remove();
    }

    /** Returns a copy with its own points and labels. */
    public Object clone() {
        PathPresentation p = (PathPresentation) super.clone();
        p.points = copy(points);
        // Cleared first, so setNamePresentation cannot detach a label that the original still
        // uses.
        p.namePresentation = null;
        if (namePresentation != null) {
            p.setNamePresentation((ILabelPresentation) namePresentation.clone());
        }
        // A new list holding clones, each parented to the copy.
        p.stereotypePresentations = new ArrayList();
        for (Iterator it = stereotypePresentations.iterator(); it.hasNext();) {
            p.addStereotypePresentation((ILabelPresentation) ((ILabelPresentation) it.next()).clone());
        }
        return p;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The points are copied, so later moves do not alter the stored state.
        h.put("PathPresentation.points", copy(points));
        if (namePresentation != null) {
            // The label object itself is stored, not a copy; its place is kept under labelPlaces.
            h.put("PathPresentation.namePresentation", namePresentation);
        }
        h.put("PathPresentation.stereotypePresentations", new ArrayList(stereotypePresentations));
        // The labels are no entities of the store: their places are kept with the path.
        Map places = new IdentityHashMap();
        // An identity map keys each label by object, whatever its equals does.
        for (Iterator it = getLabels().iterator(); it.hasNext();) {
            IJomtPresentation label = (IJomtPresentation) it.next();
            // A new point, so later moves of the label do not change the stored place.
            places.put(label, new Pnt2d(label.getLocation().getX(), label.getLocation().getY()));
        }
        h.put("PathPresentation.labelPlaces", places);
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("PathPresentation.points");
        if (o != null) {
            points = copy((Pnt2d[]) o);
        }
        // A state stored without a name label leaves the path with none.
        namePresentation = (ILabelPresentation) h.get("PathPresentation.namePresentation");
        o = h.get("PathPresentation.stereotypePresentations");
        if (o != null) {
            stereotypePresentations = new ArrayList((List) o);
        }
        o = h.get("PathPresentation.labelPlaces");
        if (o != null) {
            // The labels are put back after the lists, each moved to its stored top left.
            for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext();) {
                Map.Entry place = (Map.Entry) it.next();
                ((IJomtPresentation) place.getKey()).setLocation((Pnt2d) place.getValue());
            }
        }
    }

    /** Returns the labels of the path: the name label and the stereotype labels. */
    protected List getLabels() {
        // The stereotype labels come first, then the name label.
        List labels = new ArrayList(stereotypePresentations);
        if (namePresentation != null) {
            labels.add(namePresentation);
        }
        return labels;
    }

    /** Compares the points too. */
    public boolean attributesEqual(UPresentation to) {
        if (!(to instanceof PathPresentation)) {
            return false;
        }
        Pnt2d[] other = ((PathPresentation) to).points;
        // Paths with different numbers of points differ at once.
        if (other.length != points.length) {
            return false;
        }
        for (int i = 0; i < points.length; i++) {
            // Points are compared in order, so the same points reversed count as different.
            if (!points[i].equals(other[i])) {
                return false;
            }
        }
        return super.attributesEqual(to);
    }

    /** Checks the labels too. */
    public void validate(JomtEntityStore store) {
        super.validate(store);
        if (namePresentation != null && namePresentation.getCompositeParent() != this) {
            inverseErrorMsg(this, "namePresentation");
        }
    }
}
