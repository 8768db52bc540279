package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.jomt.jmodel.IERRelationshipPresentation;

/**
 * View of an ER relationship: a line with its verb phrase from the parent (source) to the child
 * (target), solid when identifying and dashed when non-identifying, with a filled head at the
 * child; a many-to-many relationship is solid with a filled head at both ends. Each end shows its
 * role name and multiplicity, as an association's does.
 */
public class ERRelationshipView extends AssociationView {

    /**
     * @param presentation the presentation shown
     */
    public ERRelationshipView(IERRelationshipPresentation presentation) {
        super(presentation);
    }

    /** The dash and the heads of the relationship's kind. */
    @Override
    protected void applyLineStyle() {
        // The model must be an ERRelationship, or the cast throws.
        ERRelationship relationship = (ERRelationship) getPathPresentation().getModel();
        // Pattern 1 is dashed for non-identifying; 0 is solid.
        setDashPattern(relationship.isNonIdentifying() ? 1 : 0);
        // The parent end gets a head only when the relationship is many-to-many.
        setArrowType(0, relationship.isMultiToMulti() ? ARROW_FILLED : ARROW_NONE);
        setArrowType(1, ARROW_FILLED);
    }
}
