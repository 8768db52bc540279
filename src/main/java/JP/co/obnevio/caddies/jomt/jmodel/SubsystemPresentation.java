package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A subsystem box. With its detail shown, a line below the name block and a line down from it
 * split the body: the enclosed presentations left of the split are the specification
 * elements, the others the realization elements. The split point is kept relative to the box.
 */
public class SubsystemPresentation extends PackagePresentation implements ISubsystemPresentation {

    static final long serialVersionUID = -3125598310482063373L;

    /** The split into specification and realization is shown. */
    protected boolean detailVisibility = false;

    /** Split point, as fractions of the width and of the body height. */
    protected double splitX = 0.5;

    /** Accepts subsystems only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof USubsystem && super.isValidModel(m);
    }

    /** Returns true when the split is shown. */
    public boolean getDetailVisibility() {
        return detailVisibility;
    }

    /** Returns the point where the two split lines meet. */
    public Pnt2d getIntersection() {
        // splitX scales with the width, so the split stays relative when the box is resized. For
        // example, x 100, width 200 and 0.5 give 200. The y is the top plus the name block height.
        return new Pnt2d(getMinX() + getWidth() * splitX, getMinY() + getHeadNameBlockHeight());
    }

    /** Returns the enclosed presentations whose centre lies left of the split. */
    public List getAllSpecificationElements() {
        List result = new ArrayList();
        double x = getIntersection().getX();
        for (Iterator it = subElements.iterator(); it.hasNext();) {
            IJomtPresentation p = (IJomtPresentation) it.next();
            // Only centres are compared. A presentation straddling the split counts by its centre,
            // and one centred exactly on it is not a specification element.
            if (p.getCenterX() < x) {
                result.add(p);
            }
        }
        return result;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        h.put("SubsystemPresentation.detailVisibility", Boolean.valueOf(detailVisibility));
        h.put("SubsystemPresentation.splitX", Double.valueOf(splitX));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("SubsystemPresentation.detailVisibility");
        if (o != null) {
            detailVisibility = ((Boolean) o).booleanValue();
        }
        o = h.get("SubsystemPresentation.splitX");
        // A table without the key leaves splitX as it is.
        if (o != null) {
            splitX = ((Double) o).doubleValue();
        }
    }
}
