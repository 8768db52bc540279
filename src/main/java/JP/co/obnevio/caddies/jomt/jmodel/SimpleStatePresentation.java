package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A simple state box, which can also list the tagged values of its state under the name.
 */
public class SimpleStatePresentation extends StatePresentation implements ISimpleStatePresentation {

    static final long serialVersionUID = 2846517027113490211L;

    /** The tagged values are shown. */
    protected boolean showTaggedValues = false;

    /** Returns the font of the name. */
    public Font getNameFont() {
        return getFont();
    }

    /** Returns the height of the name, all lines. */
    public double getNameHeight() {
        return getLabelHeight();
    }

    /** Returns the width of the name on one line. */
    public double getNameWidth() {
        return TextMetrics.getStringWidth(getNameFont(), getLabel());
    }

    /** Returns true when the tagged values are shown. */
    public boolean isShowTaggedValues() {
        return showTaggedValues;
    }

    /**
     * Returns one "{tag=value}" line for each tagged value of the state (the stereotypes of the
     * state first when asked), or null when there is nothing to list.
     */
    public String getTaggedValueName(boolean includeStereotype) {
        if (model == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        if (includeStereotype) {
            for (Iterator it = getVisibleStereotypeStrings().iterator(); it.hasNext();) {
                buf.append(it.next()).append("\n");
            }
        }
        List values = model.getTaggedValue();
        for (Iterator it = values.iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            buf.append("{").append(tv.getTag().getName()).append("=")
                    .append(tv.getValue().getBody()).append("}\n");
        }
        // With no stereotypes asked for and no tagged values, null is returned, and the height and
        // width below become 0.
        if (buf.length() == 0) {
            return null;
        }
        // Every entry above ends with "\n", so the last one is cut; two tagged values give
        // "{a=1}\n{b=2}". The buffer is not empty here, so the cut stays in range.
        return buf.substring(0, buf.length() - 1);
    }

    /** Returns the height of the shown tagged values. */
    public double getTaggedValuesHeight(boolean includeStereotype) {
        String s = showTaggedValues ? getTaggedValueName(includeStereotype) : null;
        if (s == null) {
            return 0;
        }
        // Every line counts as tall as "m" in the state font; for example, 3 lines at 12 each give
        // 36.
        return TextMetrics.getStringHeight(getFont(), "m") * JomtUtil.splitByNewline(s).length;
    }

    /** Returns the width of the widest shown tagged value line. */
    public double getTaggedValuesWidth(boolean includeStereotype) {
        String s = showTaggedValues ? getTaggedValueName(includeStereotype) : null;
        if (s == null) {
            return 0;
        }
        String[] lines = JomtUtil.splitByNewline(s);
        double w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, TextMetrics.getStringWidth(getFont(), lines[i]));
        }
        return w;
    }

    /** Returns the state width, wide enough for the shown tagged values. */
    public double getDefaultWidth() {
        // false, because the width from the superclass already covers the stereotypes.
        return Math.max(super.getDefaultWidth(), getTaggedValuesWidth(false) + MARGIN * 2);
    }

    /** Returns the state height plus the shown tagged values. */
    public double getDefaultHeight() {
        return super.getDefaultHeight() + getTaggedValuesHeight(false);
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The key carries the class name so it does not clash with keys that superclasses put in
        // the same table.
        h.put("SimpleStatePresentation.showTaggedValues", Boolean.valueOf(showTaggedValues));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("SimpleStatePresentation.showTaggedValues");
        // A table without the key leaves the field as it is.
        if (o != null) {
            showTaggedValues = ((Boolean) o).booleanValue();
        }
    }
}
