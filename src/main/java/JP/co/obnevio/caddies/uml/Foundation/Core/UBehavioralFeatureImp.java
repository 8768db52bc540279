/*
 * Keeps a behavioral feature's ordered parameter list and its query flag. It also keeps each
 * parameter's back reference to its feature in step with the list. Both add methods go through the
 * indexed form, which moves or inserts the parameter and then points it here; removal clears the
 * back reference only if it still names this feature. The list also feeds XMI output, merging,
 * survival grouping, equality, state snapshots and cloning.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A behavioral feature. Adding a parameter also sets this feature as the parameter's owner.
 */
public class UBehavioralFeatureImp extends UFeatureImp implements UBehavioralFeature {

    static final long serialVersionUID = -7716391046917315790L;

    /**
     * Parameters in signature order; getParameters hands out this live list, not a copy.
     */
    private List parameter = new ArrayList(0);

    private boolean isQuery;

    /** {@inheritDoc} */
    public List getParameters() {
        return parameter;
    }

    /** {@inheritDoc} */
    public void addParameter(UParameter p) {
        // A listed parameter is passed its own index, so nothing moves; a new one is passed the
        // size, e.g. 3 for a three-element list, and is appended.
        addParameter(parameter.contains(p) ? parameter.indexOf(p) : parameter.size(), p);
    }

    /** {@inheritDoc} */
    public void addParameter(int index, UParameter p) {
        int old = parameter.indexOf(p);
        // Example: in [a, b, p], moving p to index 0 removes it from 2 and inserts it at 0, giving
        // [p, a, b]. An index past the end is clamped, so index 9 on a two-element list appends.
        if (old != index) {
            if (old >= 0) {
                parameter.remove(old);
            }
            parameter.add(Math.min(index, parameter.size()), p);
            setChanged();
        }
        // The setter is skipped when the parameter already points here, so a call reaching this
        // method from that setter does not call it again.
        if (p.getBehavioralFeature() != this) {
            p.setBehavioralFeature(this);
        }
    }

    /** {@inheritDoc} */
    public void removeParameter(UParameter p) {
        // Only a parameter that was listed is detached.
        if (parameter.remove(p)) {
            setChanged();
            if (p.getBehavioralFeature() == this) {
                p.setBehavioralFeature(null);
            }
        }
    }

    /** {@inheritDoc} */
    public boolean isQuery() {
        return isQuery;
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(parameter);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(parameter);
        return list;
    }

    /** Also adds the parameters. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // The helper gets a copy of the parameter list rather than the field itself.
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, new ArrayList(parameter));
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element)
            && isQuery == ((UBehavioralFeature) element).isQuery()
            && isListAttributesEqual(parameter, ((UBehavioralFeature) element).getParameters());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        isQuery = ((UBehavioralFeature) element).isQuery();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("bf0", new ArrayList(parameter));
        table.put("bf1", Boolean.valueOf(isQuery));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        parameter = getList(table, "bf0", parameter);
        isQuery = ((Boolean) getRef(table, "bf1", Boolean.valueOf(isQuery))).booleanValue();
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UBehavioralFeatureImp copy = (UBehavioralFeatureImp) super.clone();
        copy.parameter = new ArrayList(parameter);
        return copy;
    }
}
