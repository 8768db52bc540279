package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * A box with a text label. Its default size fits the label (each line measured in the label's
 * font) and the shown stereotypes above it.
 */
public class LabelPresentation extends RectPresentation implements ILabelPresentation {

    static final long serialVersionUID = 1207346287350871932L;

    /** The label text. */
    protected String label = "";

    /** The stereotypes are shown. */
    protected boolean stereotypeVisibility = true;

    /** The constraints are shown. */
    protected boolean constraintVisibility = true;

    /** The presentation this label is a part of. */
    protected IUPresentation compositeParent;

    /** The side the label is laid out on. */
    protected String position = "right";

    /** Returns the label text. */
    public String getLabel() {
        return label;
    }

    /** Sets the label text. */
    public void setLabel(String text) {
        setChanged();
        // Null is stored as "", so label is never null and the measuring and equality code can use
        // it directly.
        label = text == null ? "" : text;
    }

    /** Returns the text the size is measured from. */
    public String getLabelForSize() {
        return getLabel();
    }

    /** Returns the font of the label, made from the font styles. */
    public Font getFont() {
        return TextMetrics.toFont(PresentationStyles.getFont(this));
    }

    /** Returns the width of the widest line of the label. */
    public double getLabelWidth() {
        // Each line is measured in the label's own font, and the widest one sets the width.
        String[] lines = JomtUtil.splitByNewline(getLabelForSize());
        double w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, TextMetrics.getStringWidth(getFont(), lines[i]));
        }
        return w;
    }

    /** Returns the width of the label used for the default size. */
    public double getDefaultLabelWidth() {
        return getLabelWidth();
    }

    /** Returns the height of the label, all lines. */
    public double getLabelHeight() {
        return getDefaultLabelHeight();
    }

    /** Returns the height of all lines of the label. */
    public double getDefaultLabelHeight() {
        String[] lines = JomtUtil.splitByNewline(getLabelForSize());
        // At least one line is counted, so an empty label still gets the height of one line.
        // Example: a line height of 14 and three lines give 42.
        return TextMetrics.getStringHeight(getFont(), "m") * Math.max(1, lines.length);
    }

    /**
     * Returns the number of lines the text takes when wrapped at the box width less 20, or 0
     * for no text.
     */
    public int getLineCount(String text) {
        if (text == null || text.equals("")) {
            return 0;
        }
        // Example: text 250 wide in a box 120 wide gives 250 / 100 = 2.5, which truncates to 2,
        // plus 1 = 3 lines.
        return (int) (TextMetrics.getStringWidth(getFont(), text) / (getWidth() - 20.0)) + 1;
    }

    /** Returns the width of the ID (the alias shown instead of or over the name). */
    public double getIDWidth() {
        return TextMetrics.getStringWidth(getFont(), getAliasName());
    }

    /** Returns the height of the ID, 0 without one. */
    public double getIDHeight() {
        String id = getAliasName();
        // A null or empty alias takes no height.
        return id == null || id.equals("") ? 0 : TextMetrics.getStringHeight(getFont(), id);
    }

    /** Returns the label width, at least the minimum width. */
    public double getDefaultWidth() {
        // Label and stereotypes sit one above the other, so the wider of the two counts. Example:
        // label 60, stereotypes 80, minimum 40 gives 80.
        return Math.max(Math.max(getDefaultLabelWidth(), getStereotypesWidth()), getMinWidth());
    }

    /** Returns the label and stereotype height, at least the minimum height. */
    public double getDefaultHeight() {
        // Heights add because the stereotype lines sit above the label. Example: 14 + 28 against a
        // minimum of 30 gives 42.
        return Math.max(getLabelHeight() + getStereotypesHeight(), getMinHeight());
    }

    /** Re-reads the model: the size follows a changed name. */
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Refits only while the element is one this kind can show.
        if (isValid()) {
            resize();
        }
    }

    /** Returns true when the stereotypes are shown. */
    public boolean getStereotypeVisibility() {
        return stereotypeVisibility;
    }

    /** Shows or hides the stereotypes and refits the box. */
    public void setStereotypeVisibility(boolean v) {
        setChanged();
        stereotypeVisibility = v;
        // The box is refit at once, because the stereotype lines change the default height.
        resize();
    }

    /** Returns true when the constraints are shown. */
    public boolean getConstraintVisibility() {
        return constraintVisibility;
    }

    /** Returns the constraints of the model element, one after another in braces, or "". */
    public String getConstraint() {
        if (model == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (Iterator it = model.getConstraints().iterator(); it.hasNext();) {
            // Constraints follow one another without a separator, as "{a}{b}".
            buf.append("{").append(((UConstraint) it.next()).getNameString()).append("}");
        }
        return buf.toString();
    }

    /** Returns the height of the shown stereotypes, one line each. */
    public double getStereotypesHeight() {
        if (!stereotypeVisibility) {
            // Hidden stereotypes take no height, so the box shrinks to the label.
            return 0;
        }
        List names = getVisibleStereotypeStrings();
        if (names.isEmpty()) {
            return 0;
        }
        return TextMetrics.getStringHeight(getFont(), "m") * names.size();
    }

    /** Returns the width of the widest shown stereotype. */
    public double getStereotypesWidth() {
        if (!stereotypeVisibility) {
            return 0;
        }
        double w = 0;
        for (Iterator it = getVisibleStereotypeStrings().iterator(); it.hasNext();) {
            w = Math.max(w, TextMetrics.getStringWidth(getFont(), (String) it.next()));
        }
        return w;
    }

    /** Returns the type modifier of the attribute shown (such as "[]"), or "". */
    public String getTypeModifier() {
        if (!(model instanceof UAttribute)) {
            return "";
        }
        String s = ((UAttribute) model).getTypeModifier();
        return s == null ? "" : s;
    }

    /** Returns the first alias of the model element (the ID shown instead of the name). */
    public String getAliasName() {
        // Without a model element, the alias is looked up for the presentation itself.
        return ElementAliases.getAlias1(model != null ? (Object) model : this);
    }

    /** Resizes the enclosing box so that it still holds this one. */
    public void resizeContainer() {
        // Anything that is not a rectangle presentation, null included, is left alone.
        if (container instanceof IRectPresentation) {
            ((IRectPresentation) container).resize();
        }
    }

    /** Returns the presentation this label is a part of. */
    public IUPresentation getCompositeParent() {
        return compositeParent;
    }

    /** Sets the presentation this label is a part of. */
    public void setCompositeParent(IUPresentation parent) {
        setChanged();
        compositeParent = parent;
    }

    /** Returns the side the label is laid out on. */
    public String getPosition() {
        return position;
    }

    /** Sets the side the label is laid out on. */
    public void setPosition(String side) {
        setChanged();
        position = side;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("LabelPresentation.label", label);
        h.put("LabelPresentation.stereotypeVisibility", Boolean.valueOf(stereotypeVisibility));
        h.put("LabelPresentation.constraintVisibility", Boolean.valueOf(constraintVisibility));
        // Null fields are left out because Hashtable refuses null values.
        if (compositeParent != null) {
            h.put("LabelPresentation.compositeParent", compositeParent);
        }
        if (position != null) {
            h.put("LabelPresentation.position", position);
        }
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("LabelPresentation.label");
        if (o != null) {
            label = (String) o;
        }
        o = h.get("LabelPresentation.stereotypeVisibility");
        if (o != null) {
            stereotypeVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("LabelPresentation.constraintVisibility");
        if (o != null) {
            constraintVisibility = ((Boolean) o).booleanValue();
        }
        // Absent keys make these two null, so a null position stays null after undo instead of
        // going back to "right".
        compositeParent = (IUPresentation) h.get("LabelPresentation.compositeParent");
        position = (String) h.get("LabelPresentation.position");
    }

    /** Compares the label attributes too. */
    public boolean attributesEqual(UPresentation to) {
        if (!(to instanceof LabelPresentation)) {
            return false;
        }
        LabelPresentation p = (LabelPresentation) to;
        // Own fields are compared first and the base fields last. Position and composite parent
        // are not part of the comparison.
        return label.equals(p.label) && stereotypeVisibility == p.stereotypeVisibility
                && constraintVisibility == p.constraintVisibility && super.attributesEqual(to);
    }

    /** Copies the label attributes too. */
    public void attributesCopy(UPresentation from) {
        super.attributesCopy(from);
        // Base fields are copied from any JomtPresentation, but label fields only from another
        // label. No resize follows the copy.
        if (from instanceof LabelPresentation) {
            LabelPresentation p = (LabelPresentation) from;
            label = p.label;
            stereotypeVisibility = p.stereotypeVisibility;
            constraintVisibility = p.constraintVisibility;
        }
    }
}
