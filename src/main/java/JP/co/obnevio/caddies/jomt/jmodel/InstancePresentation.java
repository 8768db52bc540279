package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.List;

import unnamed.ElementAliases;

/**
 * An instance box, labelled "name : Type" (underlined by the view). The name and the type can
 * each be hidden.
 */
public class InstancePresentation extends LabelPresentation implements IInstancePresentation {

    static final long serialVersionUID = -2902187120394880362L;

    /** Space around the label. */
    public static final double MARGIN = 10.0;

    /** The instance name is shown. */
    protected boolean instanceNameVisibility = true;

    /** The type is shown. */
    protected boolean instanceTypeVisibility = true;

    /** Accepts instances only. */
    public boolean isValidModel(UModelElement m) {
        // Only instances are accepted, and they must also pass every check of the superclass.
        return m instanceof UInstance && super.isValidModel(m);
    }

    /**
     * Returns "name : Type1, Type2" with the hidden parts left out.
     */
    public String getLabel() {
        // Without a model there is nothing to build "name : Type" from, so the stored label is
        // shown.
        if (model == null) {
            return super.getLabel();
        }
        StringBuffer buf = new StringBuffer();
        if (instanceNameVisibility) {
            buf.append(ElementAliases.getDisplayName((Object) model));
        }
        // With both parts hidden the label is "". With only the name hidden it starts with " : ".
        // Example: name "a", types X and Y gives "a : X, Y".
        List types = ((UInstance) model).getAllClassifiers();
        if (instanceTypeVisibility && !types.isEmpty()) {
            buf.append(" : ");
            for (int i = 0; i < types.size(); i++) {
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append(ElementAliases.getDisplayName(types.get(i)));
            }
        }
        return buf.toString();
    }

    /** Returns the label width with margins. */
    public double getDefaultWidth() {
        // Example: a 30-wide label gives 30 + 2 × 10 = 50, which is below the 60 minimum, so the
        // width is 60.
        return Math.max(super.getDefaultWidth() + MARGIN * 2, getMinWidth());
    }

    /** Returns the label height with margins. */
    public double getDefaultHeight() {
        return Math.max(super.getDefaultHeight() + MARGIN * 2, getMinHeight());
    }

    /** Returns the smallest width. */
    public double getMinWidth() {
        return 60.0;
    }

    /** Returns the smallest height. */
    public double getMinHeight() {
        return 40.0;
    }

    /** Returns true when the instance name is shown. */
    public boolean getInstanceNameVisibility() {
        return instanceNameVisibility;
    }

    /** Shows or hides the instance name. */
    public void setInstanceNameVisibility(boolean v) {
        // The change is flagged before the field changes, and the box is resized afterwards so it
        // fits the new label.
        setChanged();
        instanceNameVisibility = v;
        resize();
    }

    /** Returns true when the type is shown. */
    public boolean getInstanceTypeVisibility() {
        return instanceTypeVisibility;
    }

    /** Shows or hides the type. */
    public void setInstanceTypeVisibility(boolean v) {
        setChanged();
        instanceTypeVisibility = v;
        resize();
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("InstancePresentation.instanceNameVisibility", Boolean.valueOf(instanceNameVisibility));
        h.put("InstancePresentation.instanceTypeVisibility", Boolean.valueOf(instanceTypeVisibility));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        // A missing key leaves the field as it is, so a state stored without these keys can still
        // be restored.
        Object o = h.get("InstancePresentation.instanceNameVisibility");
        if (o != null) {
            instanceNameVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("InstancePresentation.instanceTypeVisibility");
        if (o != null) {
            instanceTypeVisibility = ((Boolean) o).booleanValue();
        }
    }
}
