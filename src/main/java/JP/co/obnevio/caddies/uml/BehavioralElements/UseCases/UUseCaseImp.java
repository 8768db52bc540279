/*
 * Keeps a use case's list of extension points and sets each point's use case to match. The points
 * are treated as owned sub-elements for XMI output, survive-together collection, state snapshots
 * and clones.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A use case. Extension points are linked at both ends.
 */
public class UUseCaseImp extends UClassifierImp implements UUseCase {

    static final long serialVersionUID = -7012693855617331043L;

    private List extensionPoint = new ArrayList(0);

    /** {@inheritDoc} */
    public List getExtensionPoints() {
        return extensionPoint;
    }

    /** {@inheritDoc} */
    public void addExtensionPoint(UExtensionPoint p) {
        // The contains guard makes re-entry from p.setUseCase(this) a no-op: the point sets its
        // field, calls addExtensionPoint again, and finds itself already listed.
        if (!extensionPoint.contains(p)) {
            extensionPoint.add(p);
            setChanged();
            p.setUseCase(this);
        }
    }

    /** {@inheritDoc} */
    public void removeExtensionPoint(UExtensionPoint p) {
        if (extensionPoint.remove(p)) {
            setChanged();
            // Clears the point's use case only if it still names this one, so a point moved to
            // another use case keeps its new owner.
            if (p.getUseCase() == this) {
                p.setUseCase(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(extensionPoint);
        return list;
    }

    /** Also adds the extension points. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(extensionPoint));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("uc0", new ArrayList(extensionPoint));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        extensionPoint = getList(table, "uc0", extensionPoint);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UUseCaseImp copy = (UUseCaseImp) super.clone();
        // Gives the copy its own list; the extension point objects themselves stay shared with the
        // original.
        copy.extensionPoint = new ArrayList(extensionPoint);
        return copy;
    }
}
