package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * An association line between two classifier boxes. End A is the association's first end, at
 * the source box; end B the second, at the target box. Each end has a role label, a
 * multiplicity label, constraint labels and, with qualifiers, a qualifier box; all of them are
 * kept beside their end of the line.
 */
public class AssociationPresentation extends BinaryRelationPresentation
        implements IAssociationPresentation {

    static final long serialVersionUID = 6695431178125405017L;

    /** Distance of the end labels from the end of the line, along it. */
    public static final double END_LABEL_ALONG = 20.0;

    /** Distance of the end labels from the line, across it. */
    public static final double END_LABEL_SIDE = 12.0;

    /**
     * Gap between a role or multiplicity label and the head at its end: the label keeps this gap
     * plus the head's half width from the line and from the box there.
     */
    public static final double END_LABEL_GAP = 4.0;

    /** Half the width of a head (arrow, triangle or diamond) drawn at an end of the line. */
    public static final double END_HEAD_HALF_WIDTH = 5.0;

    /** Least distance that the line of a box to itself runs out of the box. */
    public static final double SELF_LOOP_SPAN = 30.0;

    /** Role label of end A and of end B. */
    protected ILabelPresentation[] roles = new ILabelPresentation[2];

    /** Multiplicity label of end A and of end B. */
    protected ILabelPresentation[] multiplicities = new ILabelPresentation[2];

    /** Qualifier box of end A and of end B. */
    protected IQualifierBoxPresentation[] qualifierBoxes = new IQualifierBoxPresentation[2];

    /** Constraint labels of end A and of end B. */
    protected List[] roleConstraints = new List[] {new ArrayList(), new ArrayList()};

    /** Types shown in the qualifier box of end A and of end B. */
    protected boolean[] qualifierTypeVisibility = new boolean[] {true, true};

    /** 1 when the name reads from target to source. */
    protected int nameDirectionReverse;

    /** The reading direction arrow is shown. */
    protected boolean nameDirectionVisible;

    /** The multiplicities are shown. */
    protected boolean multiplicityVisibility = true;

    /** The role names are shown. */
    protected boolean roleNameVisibility = true;

    /** The visibility kinds of the roles are shown. */
    protected boolean associationEndVisibilityKindVisibility = true;

    /**
     * Creates the line with empty role and multiplicity labels.
     */
    public AssociationPresentation() {
        // The qualifier boxes stay null, so updateQualifierBox passes over an end until a box is
        // set.
        setRoleAPresentation(new LabelPresentation());
        setRoleBPresentation(new LabelPresentation());
        setMultiplicityAPresentation(new LabelPresentation());
        setMultiplicityBPresentation(new LabelPresentation());
    }

    /** Accepts associations only. */
    public boolean isValidModel(UModelElement m) {
        // Both this check and the inherited one must accept the element.
        return m instanceof UAssociation && super.isValidModel(m);
    }

    /**
     * Null while the model is not an association or has fewer than index + 1 ends. Every end
     * accessor below relies on this instead of failing.
     */
    private UAssociationEnd getEnd(int index) {
        if (!(model instanceof UAssociation)) {
            return null;
        }
        List ends = ((UAssociation) model).getConnections();
        return index < ends.size() ? (UAssociationEnd) ends.get(index) : null;
    }

    /** Returns end A, at the source. */
    public UAssociationEnd getAssociationEndA() {
        return getEnd(0);
    }

    /** Returns end B, at the target. */
    public UAssociationEnd getAssociationEndB() {
        return getEnd(1);
    }

    /** Returns the aggregation of end A. */
    public UAggregationKind getAggregationKindA() {
        return getEnd(0) == null ? UAggregationKind.NONE : getEnd(0).getAggregation();
    }

    /** Returns the aggregation of end B. */
    public UAggregationKind getAggregationKindB() {
        return getEnd(1) == null ? UAggregationKind.NONE : getEnd(1).getAggregation();
    }

    /** Returns true when end A is navigable. */
    public boolean isNavigableA() {
        return getEnd(0) != null && getEnd(0).isNavigable();
    }

    /** Returns true when end B is navigable. */
    public boolean isNavigableB() {
        return getEnd(1) != null && getEnd(1).isNavigable();
    }

    /** Returns the navigability of end A. */
    public String getNavigableTypeA() {
        return getEnd(0) == null ? null : getEnd(0).getNavigableType();
    }

    /** Returns the navigability of end B. */
    public String getNavigableTypeB() {
        return getEnd(1) == null ? null : getEnd(1).getNavigableType();
    }

    // ---- labels ----

    private void part(ILabelPresentation old, ILabelPresentation label) {
        // Marks the change and moves composite ownership: the replaced label loses this as parent,
        // and the new one gains it. Callers run this before storing the new label, while the field
        // still holds the old one. Either may be null.
        setChanged();
        if (old != null) {
            old.setCompositeParent(null);
        }
        if (label != null) {
            label.setCompositeParent(this);
        }
    }

    /** Returns the role label of end A. */
    public ILabelPresentation getRoleAPresentation() {
        return roles[0];
    }

    /** Sets the role label of end A. */
    public void setRoleAPresentation(ILabelPresentation pres) {
        part(roles[0], pres);
        roles[0] = pres;
    }

    /** Returns the role label of end B. */
    public ILabelPresentation getRoleBPresentation() {
        return roles[1];
    }

    /** Sets the role label of end B. */
    public void setRoleBPresentation(ILabelPresentation pres) {
        part(roles[1], pres);
        roles[1] = pres;
    }

    /** Returns the multiplicity label of end A. */
    public ILabelPresentation getMultiplicityAPresentation() {
        return multiplicities[0];
    }

    /** Sets the multiplicity label of end A. */
    public void setMultiplicityAPresentation(ILabelPresentation pres) {
        part(multiplicities[0], pres);
        multiplicities[0] = pres;
    }

    /** Returns the multiplicity label of end B. */
    public ILabelPresentation getMultiplicityBPresentation() {
        return multiplicities[1];
    }

    /** Sets the multiplicity label of end B. */
    public void setMultiplicityBPresentation(ILabelPresentation pres) {
        part(multiplicities[1], pres);
        multiplicities[1] = pres;
    }

    /**
     * Resizes first so the centring uses the size of the current text. A null centre only resizes
     * the label and leaves it where it was.
     */
    private void place(ILabelPresentation label, Pnt2d centre) {
        label.resize();
        if (centre != null) {
            label.setLocation(new Pnt2d(centre.getX() - label.getWidth() / 2,
                    centre.getY() - label.getHeight() / 2));
        }
    }

    /**
     * Returns the centre of a role (side 1) or multiplicity (side -1) label of its size at an end,
     * clear of the line, of the head at that end and of the box there.
     */
    private Pnt2d getEndLabelPnt(int end, ILabelPresentation label, int side) {
        // The gap is END_LABEL_GAP plus END_HEAD_HALF_WIDTH, 4 + 5 = 9, so the label clears an
        // arrow or diamond drawn at that end. A null label gives null, which place takes as
        // keeping the location.
        return label == null ? null
                : getEndLabelPnt(end, label.getWidth(), label.getHeight(), END_LABEL_GAP + END_HEAD_HALF_WIDTH, side);
    }

    /**
     * Returns the points of the line. The line of a box to itself with no bend points runs round
     * the box's top right corner, out of its right side and back into its top, far enough out to
     * hold the end labels inside the loop.
     */
    public Pnt2d[] getAllPoints() {
        Pnt2d[] all = super.getAllPoints();
        // Only a line from a box to itself with no bend points is rerouted. With bend points, two
        // distinct ends, or inherited points other than a pair, the inherited points are returned
        // as they are.
        if (points.length > 0 || all.length != 2 || sourcePresentation != targetPresentation) {
            return all;
        }
        Rectangle2d box = ((IJomtPresentation) sourcePresentation).getRect();
        double span = SELF_LOOP_SPAN;
        ILabelPresentation[] labels = {roles[0], roles[1], multiplicities[0], multiplicities[1]};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                // The loop reaches out at least SELF_LOOP_SPAN, and at least each end label's
                // larger side plus three gaps, so the labels fit inside it. A 40 by 14 label gives
                // 40 + 12 = 52.
                span = Math.max(span, Math.max(labels[i].getWidth(), labels[i].getHeight()) + 3 * END_LABEL_GAP);
            }
        }
        // The first bend is level with the box centre and the last straight above it. So with
        // centred anchors, getOuterPoints clips end A on the right side and end B on the top.
        return new Pnt2d[] {all[0], new Pnt2d(box.getMaxX() + span, box.getCenterY()),
            new Pnt2d(box.getMaxX() + span, box.getY() - span), new Pnt2d(box.getCenterX(), box.getY() - span), all[1]};
    }

    private void updateRole(int i) {
        UAssociationEnd end = getEnd(i);
        if (roles[i] == null || end == null) {
            return;
        }
        String name = ElementAliases.getDisplayName((Object) end);
        // The visibility mark is added only to a non-empty name, so an unnamed end shows no lone
        // mark.
        if (associationEndVisibilityKindVisibility && name.length() > 0) {
            name = PresentationInfos.getVisibilityMark(end.getVisibility()) + name;
        }
        roles[i].setLabel(name);
        // The text is kept current even while hidden, so showing it again needs no re-read.
        roles[i].setVisibility(roleNameVisibility);
        roles[i].resize();
        // The label was resized just before, so its place is worked out from the size of the new
        // name.
        place(roles[i], getEndLabelPnt(i, roles[i], 1));
    }

    private void updateMultiplicity(int i) {
        UAssociationEnd end = getEnd(i);
        if (multiplicities[i] == null || end == null) {
            return;
        }
        // An end without a multiplicity gets an empty label.
        String text = "";
        if (end.getMultiplicity() != null) {
            List ranges = end.getMultiplicity().getMultiplicityRanges();
            text = UMultiplicityRange.toRangeString(
                    (UMultiplicityRange[]) ranges.toArray(new UMultiplicityRange[ranges.size()]));
        }
        multiplicities[i].setLabel(text);
        multiplicities[i].setVisibility(multiplicityVisibility);
        multiplicities[i].resize();
        place(multiplicities[i], getEndLabelPnt(i, multiplicities[i], -1));
    }

    /** Sets the role label of end A from the model and places it. */
    public void updateRoleAPresentation() {
        updateRole(0);
    }

    /** Sets the role label of end B from the model and places it. */
    public void updateRoleBPresentation() {
        updateRole(1);
    }

    /** Sets the multiplicity label of end A from the model and places it. */
    public void updateMultiplicityA() {
        updateMultiplicity(0);
    }

    /** Sets the multiplicity label of end B from the model and places it. */
    public void updateMultiplicityB() {
        updateMultiplicity(1);
    }

    /** Returns the place of the role label of end A, on the left of the line. */
    public Pnt2d getDefaultRoleAPnt() {
        return getEndLabelPnt(0, roles[0], 1);
    }

    /** Returns the place of the role label of end B. */
    public Pnt2d getDefaultRoleBPnt() {
        return getEndLabelPnt(1, roles[1], 1);
    }

    /** Returns the place of the multiplicity label of end A, on the right of the line. */
    public Pnt2d getDefaultMultiplicityAPnt() {
        return getEndLabelPnt(0, multiplicities[0], -1);
    }

    /** Returns the place of the multiplicity label of end B. */
    public Pnt2d getDefaultMultiplicityBPnt() {
        return getEndLabelPnt(1, multiplicities[1], -1);
    }

    // ---- role constraints ----

    /** Returns the place of the constraint labels of an end (0 is A), past the role label. */
    public Pnt2d getDefaultRoleConstraintPnt(int index) {
        // Here the argument is an end index. The offsets of 40 along and 24 to the left are twice
        // the plain end label offsets, so the labels sit past the role label. The label's own size
        // is not taken into account.
        return getEndLabelPnt(index, END_LABEL_ALONG * 2, END_LABEL_SIDE * 2);
    }

    /** Returns a constraint label of an end. */
    public ILabelPresentation getRoleConstraintPresentation(int side, int index) {
        // side must be 0 or 1, and index must lie within that end's list.
        return (ILabelPresentation) roleConstraints[side].get(index);
    }

    /** Adds a constraint label to an end. */
    public void addRoleConstraintPresentation(int side, ILabelPresentation pres) {
        // A new label has no old one to detach, so part only marks the change and sets the parent.
        part(null, pres);
        roleConstraints[side].add(pres);
    }

    /** Replaces a constraint label of an end. */
    public void setRoleConstraintPresentation(int side, int i, ILabelPresentation pres) {
        // The lookup throws for an index outside the end's list before anything is changed.
        part((ILabelPresentation) roleConstraints[side].get(i), pres);
        roleConstraints[side].set(i, pres);
    }

    /** Sets a constraint label of an end from the end's constraint of that index. */
    public void updateRoleConstraintPresentation(int side, int i) {
        UAssociationEnd end = getEnd(side);
        // Constraint labels pair with the end's constraints by index. An index that either list
        // lacks leaves the label as it is.
        if (end == null || i >= roleConstraints[side].size()
                || i >= end.getConstraints().size()) {
            return;
        }
        ILabelPresentation label = getRoleConstraintPresentation(side, i);
        // A constraint named ordered reads {ordered}.
        label.setLabel("{" + ((UConstraint) end.getConstraints().get(i)).getNameString() + "}");
        Pnt2d p = getDefaultRoleConstraintPnt(side);
        if (p != null) {
            // Each further label of the end sits one label height lower, so the labels stack
            // downward from the first. p is a new point on each call, so moving it changes nothing
            // shared.
            p.setLocation(p.getX(), p.getY() + i * label.getHeight());
        }
        place(label, p);
    }

    /** Returns the constraint labels of an end. */
    public List getRoleConstraintPresentations(int side) {
        // This is the held list, not a copy. Labels added through it get no composite parent and
        // no change mark.
        return roleConstraints[side];
    }

    /** Replaces the constraint labels of an end. */
    public void setRoleConstraintPresentations(int side, List labels) {
        setChanged();
        // The given list is copied, so later changes to it do not reach this line.
        roleConstraints[side] = new ArrayList(labels);
        for (Iterator it = labels.iterator(); it.hasNext();) {
            ((ILabelPresentation) it.next()).setCompositeParent(this);
        }
    }

    // ---- qualifiers ----

    /** Returns true when end A has qualifiers. */
    public boolean hasQualifierA() {
        return getEnd(0) != null && !getEnd(0).getQualifiers().isEmpty();
    }

    /** Returns true when end B has qualifiers. */
    public boolean hasQualifierB() {
        return getEnd(1) != null && !getEnd(1).getQualifiers().isEmpty();
    }

    /** Returns the qualifier box of end A. */
    public IQualifierBoxPresentation getQualifierBoxAPresentation() {
        return qualifierBoxes[0];
    }

    /** Returns the qualifier box of end B. */
    public IQualifierBoxPresentation getQualifierBoxBPresentation() {
        return qualifierBoxes[1];
    }

    /** Returns the qualifier box of end A while the end has qualifiers, else null. */
    public IQualifierBoxPresentation getSimpleQualifierBoxAPresentation() {
        // Null while the end has no qualifiers, even with a box set, so no empty box is offered.
        return hasQualifierA() ? qualifierBoxes[0] : null;
    }

    /** Returns the qualifier box of end B while the end has qualifiers, else null. */
    public IQualifierBoxPresentation getSimpleQualifierBoxBPresentation() {
        return hasQualifierB() ? qualifierBoxes[1] : null;
    }

    /** Sets the qualifier box of end A. */
    public void setQualifierBoxAPresentation(IQualifierBoxPresentation pres) {
        part(qualifierBoxes[0], pres);
        qualifierBoxes[0] = pres;
    }

    /** Sets the qualifier box of end B. */
    public void setQualifierBoxBPresentation(IQualifierBoxPresentation pres) {
        part(qualifierBoxes[1], pres);
        qualifierBoxes[1] = pres;
    }

    private String getQualifierText(int i) {
        UAssociationEnd end = getEnd(i);
        StringBuffer buf = new StringBuffer();
        if (end != null) {
            for (Iterator it = end.getQualifiers().iterator(); it.hasNext();) {
                // One qualifier per line, in the end's order. The text is empty for no end or no
                // qualifiers.
                if (buf.length() > 0) {
                    buf.append("\n");
                }
                buf.append(getFullQualifierLabel((UAttribute) it.next(), end));
            }
        }
        return buf.toString();
    }

    private void updateQualifierBox(int i) {
        IQualifierBoxPresentation box = qualifierBoxes[i];
        if (box == null) {
            return;
        }
        box.setLabel(getQualifierText(i));
        // Size and place both come from the qualifier text, so new qualifiers or a type flag
        // change refit the box and keep it centred on the end.
        box.setSize(i == 0 ? getDefaultQualifierBoxAWidth() : getDefaultQualifierBoxBWidth(),
                i == 0 ? getDefaultQualifierBoxAHeight() : getDefaultQualifierBoxBHeight());
        Pnt2d p = i == 0 ? getQualifierBoxALocation() : getQualifierBoxBLocation();
        if (p != null) {
            box.setLocation(p);
        }
    }

    /** Sets the qualifier box of end A from the model and places it at the end. */
    public void updateQualifierBoxAPresentation() {
        updateQualifierBox(0);
    }

    /** Sets the qualifier box of end B from the model and places it at the end. */
    public void updateQualifierBoxBPresentation() {
        updateQualifierBox(1);
    }

    /** Returns "name : Type" of the qualifier. */
    public String getFullQualifierName(UAttribute q, UAssociationEnd end) {
        // The type part is left out when the qualifier has no type.
        String name = ElementAliases.getDisplayName((Object) q);
        if (q.getType() != null) {
            name += " : " + ElementAliases.getDisplayName((Object) q.getType());
        }
        return name;
    }

    /** Returns the qualifier as shown: with its type only while the end shows types. */
    public String getFullQualifierLabel(UAttribute q, UAssociationEnd end) {
        // The end argument only chooses whose type flag applies.
        if (getQualifierTypeVisibility(end)) {
            return getFullQualifierName(q, end);
        }
        return ElementAliases.getDisplayName((Object) q);
    }

    private double qualifierWidth(int i) {
        String[] lines = getQualifierText(i).split("\n");
        double w = 0;
        for (int k = 0; k < lines.length; k++) {
            w = Math.max(w, TextMetrics.getStringWidth(getNamePresentation().getFont(), lines[k]));
        }
        // Widest line in the name label's font, plus 10. Lines of 48 and 62 give 72. An empty text
        // still gives 10.
        return w + 10.0;
    }

    private double qualifierHeight(int i) {
        int lines = getEnd(i) == null ? 0 : getEnd(i).getQualifiers().size();
        // One text line height per qualifier, at least one, plus 4. Three qualifiers at 13 each
        // give 43.
        return TextMetrics.getStringHeight(getNamePresentation().getFont(), "m") * Math.max(1, lines)
                + 4.0;
    }

    /** Returns the width of the qualifier box of end A. */
    public double getDefaultQualifierBoxAWidth() {
        return qualifierWidth(0);
    }

    /** Returns the width of the qualifier box of end B. */
    public double getDefaultQualifierBoxBWidth() {
        return qualifierWidth(1);
    }

    /** Returns the height of the qualifier box of end A. */
    public double getDefaultQualifierBoxAHeight() {
        return qualifierHeight(0);
    }

    /** Returns the height of the qualifier box of end B. */
    public double getDefaultQualifierBoxBHeight() {
        return qualifierHeight(1);
    }

    private Pnt2d qualifierLocation(int i, double w, double h) {
        // Zero along and zero across give the end of the line on the box outline, so the qualifier
        // box centres on where the line meets the box.
        Pnt2d p = getEndLabelPnt(i, 0, 0);
        return p == null ? null : new Pnt2d(p.getX() - w / 2, p.getY() - h / 2);
    }

    /** Returns the top left of the qualifier box of end A, centred on the end of the line. */
    public Pnt2d getQualifierBoxALocation() {
        return qualifierLocation(0, getDefaultQualifierBoxAWidth(), getDefaultQualifierBoxAHeight());
    }

    /** Returns the top left of the qualifier box of end B, centred on the end of the line. */
    public Pnt2d getQualifierBoxBLocation() {
        return qualifierLocation(1, getDefaultQualifierBoxBWidth(), getDefaultQualifierBoxBHeight());
    }

    /** Returns true when the qualifier box of the end shows types. */
    public boolean getQualifierTypeVisibility(UAssociationEnd end) {
        // Any end other than end B, including a foreign one, counts as end A. A null end matches B
        // while the association has no second end.
        return end == getEnd(1) ? qualifierTypeVisibility[1] : qualifierTypeVisibility[0];
    }

    /** Shows or hides the types in the qualifier box of the end. */
    public void setQualifierTypeVisibility(boolean visibility, UAssociationEnd end) {
        if (end == getEnd(1)) {
            setQualifierBoxBTypeVisibility(visibility);
        } else {
            setQualifierBoxATypeVisibility(visibility);
        }
    }

    /** Returns true when the qualifier box of end A shows types. */
    public boolean getQualifierBoxATypeVisibility() {
        return qualifierTypeVisibility[0];
    }

    /** Returns true when the qualifier box of end B shows types. */
    public boolean getQualifierBoxBTypeVisibility() {
        return qualifierTypeVisibility[1];
    }

    /** Shows or hides the types in the qualifier box of end A. */
    public void setQualifierBoxATypeVisibility(boolean visibility) {
        setChanged();
        qualifierTypeVisibility[0] = visibility;
        // The box is refitted because showing or hiding types changes its text width.
        updateQualifierBox(0);
    }

    /** Shows or hides the types in the qualifier box of end B. */
    public void setQualifierBoxBTypeVisibility(boolean visibility) {
        setChanged();
        qualifierTypeVisibility[1] = visibility;
        updateQualifierBox(1);
    }

    // ---- visibility flags and name direction ----

    /** Returns true when the multiplicities are shown. */
    public boolean getMultiplicityVisibility() {
        return multiplicityVisibility;
    }

    /** Shows or hides the multiplicities. */
    public void setMultiplicityVisibility(boolean visibility) {
        setChanged();
        multiplicityVisibility = visibility;
        // Both labels are redone so they take the new visibility and a fresh place.
        updateMultiplicity(0);
        updateMultiplicity(1);
    }

    /** Returns true when the role names are shown. */
    public boolean getRoleNameVisibility() {
        return roleNameVisibility;
    }

    /** Shows or hides the role names. */
    public void setRoleNameVisibility(boolean visibility) {
        setChanged();
        roleNameVisibility = visibility;
        updateRole(0);
        updateRole(1);
    }

    /** Returns true when the visibility kinds of the roles are shown. */
    public boolean getAssociationEndVisibilityKindVisibility() {
        return associationEndVisibilityKindVisibility;
    }

    /** Shows or hides the visibility kinds of the roles. */
    public void setAssociationEndVisibilitykindVisibility(boolean visibility) {
        setChanged();
        associationEndVisibilityKindVisibility = visibility;
        updateRole(0);
        updateRole(1);
    }

    /** Returns 1 when the name reads from target to source, else 0. */
    public int getNameDirectionReverse() {
        return nameDirectionReverse;
    }

    /** Sets 1 for a name read from target to source, 0 otherwise. */
    public void setNameDirectionReverse(int reverse) {
        setChanged();
        nameDirectionReverse = reverse;
    }

    /** Sets the direction from text: "1" or "true" reverses it. */
    public void setNameDirectionReverse(String nameDirection) {
        // Any other text, including null, gives 0.
        setNameDirectionReverse("1".equals(nameDirection) || "true".equalsIgnoreCase(nameDirection)
                ? 1 : 0);
    }

    /** Returns true when the reading direction arrow is shown. */
    public boolean getNameDirectionVisible() {
        return nameDirectionVisible;
    }

    /** Shows or hides the reading direction arrow. */
    public void setNameDirectionVisible(boolean visible) {
        setChanged();
        nameDirectionVisible = visible;
    }

    // ---- life cycle ----

    private List getEndLabels() {
        // For each end: role, multiplicity, qualifier box, then constraints, with null slots
        // skipped. move and remove both go through this list.
        List result = new ArrayList();
        for (int i = 0; i < 2; i++) {
            if (roles[i] != null) {
                result.add(roles[i]);
            }
            if (multiplicities[i] != null) {
                result.add(multiplicities[i]);
            }
            if (qualifierBoxes[i] != null) {
                result.add(qualifierBoxes[i]);
            }
            result.addAll(roleConstraints[i]);
        }
        return result;
    }

    /** Returns the name and stereotype labels and the end labels. */
    protected List getLabels() {
        List labels = super.getLabels();
        labels.addAll(getEndLabels());
        return labels;
    }

    /** Replaces all end labels after the line moved. */
    public void updatePoints() {
        // The inherited points are updated first so the end labels are placed on the new line.
        super.updatePoints();
        updateEndLabels();
    }

    private void updateEndLabels() {
        for (int i = 0; i < 2; i++) {
            updateRole(i);
            updateMultiplicity(i);
            updateQualifierBox(i);
            for (int k = 0; k < roleConstraints[i].size(); k++) {
                updateRoleConstraintPresentation(i, k);
            }
        }
    }

    /** Re-reads the model: the end labels follow the ends, and the view is told. */
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if (isValid()) {
            updateEndLabels();
            notifyObservers(null);
        }
    }

    /** Moves the line with its end labels. */
    public void move(Vec2d v) {
        // The labels move by the same vector, so their offsets from the line stay.
        super.move(v);
        for (Iterator it = getEndLabels().iterator(); it.hasNext();) {
            ((IJomtPresentation) it.next()).move(v);
        }
    }

    /** Removes the line with its end labels. */
    public void remove() {
        for (Iterator it = getEndLabels().iterator(); it.hasNext();) {
            ((IJomtPresentation) it.next()).remove();
        }
        super.remove();
    }

    /** Returns a copy with copies of the end labels. */
    public Object clone() {
        AssociationPresentation p = (AssociationPresentation) super.clone();
        // New arrays and lists are made so the copy shares no label slot with this. Each label is
        // cloned and given the copy as parent.
        p.roles = new ILabelPresentation[2];
        p.multiplicities = new ILabelPresentation[2];
        p.qualifierBoxes = new IQualifierBoxPresentation[2];
        p.roleConstraints = new List[] {new ArrayList(), new ArrayList()};
        // The flags array is copied so that changing type visibility on one does not change the
        // other.
        p.qualifierTypeVisibility = (boolean[]) qualifierTypeVisibility.clone();
        for (int i = 0; i < 2; i++) {
            if (roles[i] != null) {
                p.roles[i] = (ILabelPresentation) roles[i].clone();
                p.roles[i].setCompositeParent(p);
            }
            if (multiplicities[i] != null) {
                p.multiplicities[i] = (ILabelPresentation) multiplicities[i].clone();
                p.multiplicities[i].setCompositeParent(p);
            }
            if (qualifierBoxes[i] != null) {
                p.qualifierBoxes[i] = (IQualifierBoxPresentation) qualifierBoxes[i].clone();
                p.qualifierBoxes[i].setCompositeParent(p);
            }
            for (Iterator it = roleConstraints[i].iterator(); it.hasNext();) {
                ILabelPresentation c = (ILabelPresentation) ((ILabelPresentation) it.next()).clone();
                c.setCompositeParent(p);
                p.roleConstraints[i].add(c);
            }
        }
        return p;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Arrays and lists are copied so later setters on this do not change the stored state. The
        // labels themselves are shared.
        h.put("AssociationPresentation.roles", roles.clone());
        h.put("AssociationPresentation.multiplicities", multiplicities.clone());
        h.put("AssociationPresentation.qualifierBoxes", qualifierBoxes.clone());
        h.put("AssociationPresentation.roleConstraints",
                new List[] {new ArrayList(roleConstraints[0]), new ArrayList(roleConstraints[1])});
        // Flags in this order: name reverse as held, then 1 or 0 for direction visible,
        // multiplicity, role name, end visibility kind, and qualifier types of A and of B.
        // restoreState reads the same positions.
        h.put("AssociationPresentation.flags", new int[] {nameDirectionReverse,
            nameDirectionVisible ? 1 : 0, multiplicityVisibility ? 1 : 0, roleNameVisibility ? 1 : 0,
            associationEndVisibilityKindVisibility ? 1 : 0, qualifierTypeVisibility[0] ? 1 : 0,
            qualifierTypeVisibility[1] ? 1 : 0});
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("AssociationPresentation.roles");
        if (o != null) {
            // Copied again so the same stored state can be restored more than once. A missing key
            // leaves its field as it is.
            roles = (ILabelPresentation[]) ((ILabelPresentation[]) o).clone();
        }
        o = h.get("AssociationPresentation.multiplicities");
        if (o != null) {
            multiplicities = (ILabelPresentation[]) ((ILabelPresentation[]) o).clone();
        }
        o = h.get("AssociationPresentation.qualifierBoxes");
        if (o != null) {
            qualifierBoxes = (IQualifierBoxPresentation[]) ((IQualifierBoxPresentation[]) o).clone();
        }
        o = h.get("AssociationPresentation.roleConstraints");
        if (o != null) {
            List[] c = (List[]) o;
            roleConstraints = new List[] {new ArrayList(c[0]), new ArrayList(c[1])};
        }
        // Only the value 1 counts as true.
        int[] f = (int[]) h.get("AssociationPresentation.flags");
        if (f != null) {
            nameDirectionReverse = f[0];
            nameDirectionVisible = f[1] == 1;
            multiplicityVisibility = f[2] == 1;
            roleNameVisibility = f[3] == 1;
            associationEndVisibilityKindVisibility = f[4] == 1;
            qualifierTypeVisibility = new boolean[] {f[5] == 1, f[6] == 1};
        }
        // The end labels are no entities of the store: they show and hide with the flags.
        for (int i = 0; i < 2; i++) {
            if (roles[i] != null) {
                roles[i].setVisibility(roleNameVisibility);
            }
            if (multiplicities[i] != null) {
                multiplicities[i].setVisibility(multiplicityVisibility);
            }
        }
    }
}
