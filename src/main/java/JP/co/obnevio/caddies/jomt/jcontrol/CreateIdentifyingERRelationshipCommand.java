package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleERRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Creates an identifying ER relationship: the parent's primary key joins the child's primary key.
 * The ends may be given late: getStartEntity and getEndEntity (which subclasses may resolve on
 * each call) give the source and the target.
 */
public class CreateIdentifyingERRelationshipCommand extends CreateERRelationshipCommand {

    /** Returns the parent entity (the source). */
    public UModelElement getStartEntity() {
        // This calls super.getSource directly, because getSource calls this method and would
        // otherwise recurse.
        return super.getSource();
    }

    /** Returns the child entity (the target). */
    public UModelElement getEndEntity() {
        return super.getTarget();
    }

    /** Returns the parent entity. */
    public UModelElement getSource() {
        // Routed through getStartEntity, so an override there is what the base's null check and
        // createRelation see.
        return getStartEntity();
    }

    /** Returns the child entity. */
    public UModelElement getTarget() {
        return getEndEntity();
    }

    /** Makes the relationship; the keys it gives the child migrate on into the child's own children. */
    @Override
    protected UModelElement createRelation(EntityStore es) {
        ERRelationship er = (ERRelationship) super.createRelation(es);
        // Keys migrate on into the child's children only when the relationship gave the child
        // foreign keys.
        if (!er.getFKs().isEmpty()) {
            new SimpleERAttribute(es).migrateKeysAgain(er.getChild());
        }
        return er;
    }

    /** Marks the new relationship identifying. */
    protected void onRelationshipCreated(ERRelationship er) {
        // This uses the command's own store rather than one passed in.
        new SimpleERRelationship(getEntityStore(), er).setIdentifying();
    }
}
