package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.ElementAliases;

/**
 * A link between two objects, with the names of its two ends as role labels beside the ends
 * (end A at the source, end B at the target).
 */
public class ObjectLinkPresentation extends BinaryRelationPresentation
        implements IObjectLinkPresentation {

    static final long serialVersionUID = -5960235009457305731L;

    /** Role label of end A and of end B. */
    protected ILabelPresentation[] roles = new ILabelPresentation[2];

    /**
     * Creates the link with empty role labels.
     */
    public ObjectLinkPresentation() {
        // Each label gets this link as its composite parent, and validate reports any role label
        // whose parent differs.
        for (int i = 0; i < 2; i++) {
            roles[i] = new LabelPresentation();
            roles[i].setCompositeParent(this);
        }
    }

    /**
     * Accepts links, and association roles: the links of a collaboration diagram, whose
     * presentation first-commit ObjectPresentation.notifyRelatedModel and JomtUtil read as an
     * ILinkPresentation.
     */
    public boolean isValidModel(UModelElement m) {
        return (m instanceof ULink || m instanceof UAssociationRole) && super.isValidModel(m);
    }

    /** Returns the role label of end A. */
    public ILabelPresentation getRoleAPresentation() {
        return roles[0];
    }

    /** Returns the role label of end B. */
    public ILabelPresentation getRoleBPresentation() {
        return roles[1];
    }

    /**
     * Sets role label i from connection i and centres it on the end label point. It does nothing
     * for other models, or when there are no more than i connections.
     */
    private void updateRole(int i) {
        if (!(model instanceof ULink) && !(model instanceof UAssociationRole)) {
            return;
        }
        List ends = model instanceof ULink ? ((ULink) model).getConnections()
            : ((UAssociationRole) model).getConnections();
        if (i >= ends.size()) {
            return;
        }
        roles[i].setLabel(ElementAliases.getDisplayName(ends.get(i)));
        roles[i].resize();
        Pnt2d p = getEndLabelPnt(i, AssociationPresentation.END_LABEL_ALONG,
                AssociationPresentation.END_LABEL_SIDE);
        // When there is no end label point, the label keeps its previous place.
        if (p != null) {
            // Centres the label: p at (50, 20) with a 30 by 10 label gives a top left of (35, 15).
            roles[i].setLocation(new Pnt2d(p.getX() - roles[i].getWidth() / 2,
                    p.getY() - roles[i].getHeight() / 2));
        }
    }

    /** Returns the name and stereotype labels and the role labels. */
    protected List getLabels() {
        List labels = super.getLabels();
        labels.add(roles[0]);
        labels.add(roles[1]);
        return labels;
    }

    /** Replaces the role labels after the line moved. */
    public void updatePoints() {
        super.updatePoints();
        // The role labels are placed only after super.updatePoints has set the new points.
        updateRole(0);
        updateRole(1);
    }

    /** Re-reads the model: the role labels follow the end names. */
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // An invalid presentation keeps its role labels unchanged.
        if (isValid()) {
            updateRole(0);
            updateRole(1);
        }
    }

    /** Moves the link with its role labels. */
    public void move(Vec2d v) {
        super.move(v);
        roles[0].move(v);
        roles[1].move(v);
    }

    /** Removes the link with its role labels. */
    public void remove() {
        roles[0].remove();
        roles[1].remove();
        super.remove();
    }

    /** Returns a copy with copies of the role labels. */
    public Object clone() {
        ObjectLinkPresentation p = (ObjectLinkPresentation) super.clone();
        // A fresh array, so the copy shares neither the array nor the labels with the original.
        p.roles = new ILabelPresentation[2];
        for (int i = 0; i < 2; i++) {
            p.roles[i] = (ILabelPresentation) roles[i].clone();
            // Each copied label points to the new link as parent, which validate checks.
            p.roles[i].setCompositeParent(p);
        }
        return p;
    }

    /** Checks the role labels too. */
    public void validate(JomtEntityStore store) {
        super.validate(store);
        for (int i = 0; i < 2; i++) {
            if (roles[i].getCompositeParent() != this) {
                inverseErrorMsg(this, "role");
            }
        }
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The array clone is shallow: the stored labels are the same objects as the live ones.
        h.put("ObjectLinkPresentation.roles", roles.clone());
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("ObjectLinkPresentation.roles");
        if (o != null) {
            // Cloned again, so later changes to the array do not alter the stored state.
            roles = (ILabelPresentation[]) ((ILabelPresentation[]) o).clone();
        }
    }
}
