package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

/**
 * A generalization arrow from the child's box (its target end) to the parent's box (its source
 * end). Arrows to one parent may share one head: they then belong to a group, which gives them
 * the shared source end and the bundle point where they meet.
 */
public class GeneralizationPresentation extends BinaryRelationPresentation
        implements IGeneralizationPresentation {

    static final long serialVersionUID = -2961838810512287302L;

    /** The group sharing the head, or null. */
    protected IGeneralizationGroupPresentation sharedGroup;

    /** Returns the group sharing the head, or null. */
    public IGeneralizationGroupPresentation getSharedGroup() {
        return sharedGroup;
    }

    /** Makes the arrow share the head of the group (null: a head of its own). */
    public void setSharedGroup(IGeneralizationGroupPresentation group) {
        setChanged();
        sharedGroup = group;
    }

    /**
     * Returns where the arrow starts on the parent and ends on the child, as fractions of their
     * widths and heights: {source x, source y, target x, target y}.
     */
    public double[] getEnds() {
        // A new array on each call, so callers can change it without moving the arrow's ends.
        return new double[] {sourceEndX, sourceEndY, targetEndX, targetEndY};
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // Hashtable refuses null values, so the group is stored only when set; a missing key then
        // means no group.
        if (sharedGroup != null) {
            h.put("GeneralizationPresentation.group", sharedGroup);
        }
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        // A missing key reads back as null, so an arrow stored without a group gets a head of its
        // own again.
        sharedGroup = (IGeneralizationGroupPresentation) h.get("GeneralizationPresentation.group");
    }
}
