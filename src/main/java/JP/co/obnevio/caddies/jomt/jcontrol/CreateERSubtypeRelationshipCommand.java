package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * Creates an ER subtype relationship from the supertype (the source) to the subtype (the
 * target). Its line joins the subtype lines already drawn from the same supertype box: they
 * share one subtype symbol at their bundle point (below the supertype for the first two).
 */
public class CreateERSubtypeRelationshipCommand extends CreateRelationCommand {

    /** Distance of a new bundle point below the supertype box. */
    private static final double BUNDLE_GAP = 30.0;

    /** Makes the relationship; the keys it gives the subtype migrate on into the subtype's children. */
    @Override
    protected UModelElement createRelation(EntityStore es) {
        // Source and target are cast to EREntity, so both ends must be entities.
        ERSubtypeRelationship relationship = new SimpleERSubtypeRelationship(es).createERSubtypeRelationship(
            (EREntity) getSource(), (EREntity) getTarget());
        // Keys are migrated again only when the relationship gave the subtype foreign keys.
        if (!relationship.getSubTypeFKs().isEmpty()) {
            new SimpleERAttribute(es).migrateKeysAgain((EREntity) getTarget());
        }
        return relationship;
    }

    /**
     * Checks the relationship and both entities, as the other ER relationship commands do: a
     * subtype that closes a cycle of relationships is refused.
     */
    @Override
    protected void validateElements() {
        // The two entities are checked too, because creating the relationship changed them.
        createdElement.ensureWellFormed();
        getSource().ensureWellFormed();
        getTarget().ensureWellFormed();
    }

    /** Makes and shows the relationship; its line joins the group of its supertype's lines. */
    @Override
    public void executeTransactionProcessing() {
        super.executeTransactionProcessing();
        // No grouping happens without a created relationship, a subtype line presentation or a
        // diagram.
        if (createdElement == null || !(presentation instanceof ERSubtypeRelationshipPresentation)
            || diagram == null) {
            return;
        }
        ERSubtypeRelationshipPresentation line = (ERSubtypeRelationshipPresentation) presentation;
        List presentations = diagram.getPresentations();
        // Only the first other subtype line from the same supertype box is used; the loop returns
        // after it.
        for (int i = 0; i < presentations.size(); i++) {
            Object o = presentations.get(i);
            // Skips the new line itself and every presentation that is not a subtype line.
            if (o == line || !(o instanceof ERSubtypeRelationshipPresentation)) {
                continue;
            }
            ERSubtypeRelationshipPresentation other = (ERSubtypeRelationshipPresentation) o;
            if (other.getSourcePresentation() != line.getSourcePresentation()) {
                continue;
            }
            // If that line already belongs to a group, the new line joins that group.
            GeneralizationGroupPresentation group = (GeneralizationGroupPresentation) other.getSharedGroup();
            // For the first two lines a group is made with its bundle point 30 below the box's
            // centre: a box centred at x 100 with bottom 80 gives (100, 110).
            if (group == null) {
                group = new GeneralizationGroupPresentation();
                // The group goes into the store before any line is added to it.
                getEntityStore().add(group);
                IJomtPresentation box = (IJomtPresentation) line.getSourcePresentation();
                group.setBundledPoint(new Pnt2d(box.getCenterX(), box.getRect().getMaxY() + BUNDLE_GAP));
                group.addElement(other);
            }
            group.addElement(line);
            // If no other line from the box exists, the new line stays ungrouped.
            return;
        }
    }
}
