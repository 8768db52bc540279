/*
 * Sets the aggregation kind on one end of a binary association or link shown by a presentation.
 * The caller sets the presentation, click point, new kind and entity store, then calls execute.
 * The end is chosen from the click point and the presentation's outline points, using outer points
 * when present and all points otherwise. The other end is set to none and the chosen end to the
 * requested kind, inside one transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleLinkEnd;

import unnamed.BaseCommand;

/**
 * This command modifies the aggregation kind of an association end or a link end.
 */
public class ModifyAggregationCommand extends BaseCommand {

    /**
     * Applied to the clicked end; the opposite end is always set to NONE, so passing NONE clears
     * both ends.
     */
    private UAggregationKind aggregationKind = null;
    /**
     * Both the transaction and the Simple wrappers use this store, so it must be set before
     * execute.
     */
    private EntityStore entityStore;
    /**
     * Compared with the outline points to choose which end was clicked.
     */
    private Pnt2d clickPoint = null;
    private IUPresentation presentation;

    public ModifyAggregationCommand() {
    }

    public void setAggregationKind(UAggregationKind kind) {
        aggregationKind = kind;
    }

    public void setClickPoint(Pnt2d point) {
        clickPoint = point;
    }

    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    public void setEntityStore(EntityStore doc) {
        entityStore = doc;
    }

    @Override
    public void execute() {
        try {
            // Presentations that are not binary relations, and models that are neither
            // associations nor links, are ignored without a message.
            if (! (presentation instanceof IBinaryRelationPresentation)) {
                return;
            }
            IBinaryRelationPresentation pres = (IBinaryRelationPresentation)presentation;
            UModelElement model = pres.getModel();
            if (model instanceof UAssociation) {
    			modifyAssociationAggregation(pres, model);
            } else if (model instanceof ULink) {
                modifyLinkAggregation(pres, model);
            }
        } catch (Exception e) {
            // Anything unexpected, such as a missing end, is shown to the user instead of
            // propagating.
            MessageBox.showException(e);
        }
    }
    
	/**
	 * Example: with connection(0)=A and connection(1)=B and the click nearest A, end1 is A and
	 * end2 is B; nearest B gives end1 B and end2 A.
	 */
	private void modifyLinkAggregation(IBinaryRelationPresentation pres,
			UModelElement model) {
		ULink link = (ULink) model;
		// Find which link end has been selected
		Pnt2d[] points = pres.getOuterPoints();
		// Outer points, when present, are used in place of the full point list to decide the
		// clicked end.
		if (points == null) {
		    points = pres.getAllPoints();
		}
		ULinkEnd end1 = JomtUtil.getNearestLinkEnd(link, clickPoint, points);
		ULinkEnd end2 = null;
		// Assumes exactly two connections, so the opposite end is whichever of index 0 or 1 is not
		// the chosen end.
		if (link.getConnection(0) != end1) {
		    end2 = link.getConnection(0);
		} else {
		    end2 = link.getConnection(1);
		}
		// Modify aggregation
		SimpleLinkEnd sEnd1 = new SimpleLinkEnd(entityStore, end1);
		// Wrappers are created outside the transaction; only the two setAggregation calls run
		// inside it.
		SimpleLinkEnd sEnd2 = new SimpleLinkEnd(entityStore, end2);
		try {
		    entityStore.beginTransaction();
		    // Assert: 二つの末端の集約区分が一致しない場合、変更しない方は none になっているはずだ。
		    sEnd2.setAggregation(UAggregationKind.NONE);
		    // The opposite end is set to NONE before this call, so if this call fails the whole
		    // transaction is aborted and neither end changes.
		    sEnd1.setAggregation(aggregationKind);
		    entityStore.commitTransaction();
		} catch (BadTransactionException e) {
		    // Only BadTransactionException is handled here; other exceptions escape to the catch
		    // in execute without aborting.
		    MessageBox.showException(e);
		    entityStore.abortTransaction();
		}

	}

	/**
	 * Same steps as modifyLinkAggregation, but the end is found with getAssociationEndByPoints and
	 * wrapped as SimpleAssociationEnd.
	 */
	private void modifyAssociationAggregation(IBinaryRelationPresentation pres,
			UModelElement model) {
		UAssociation asso = (UAssociation) model;
		// Find which association end has been selected
		Pnt2d[] points = pres.getOuterPoints();
		if (points == null) {
		    points = pres.getAllPoints();
		}
		UAssociationEnd end1 = JomtUtil.getAssociationEndByPoints(asso, clickPoint, points);
		UAssociationEnd end2 = null;
		// As with links, the opposite end is whichever of connection 0 or 1 is not the chosen one.
		if (asso.getConnection(0) != end1) {
		    end2 = asso.getConnection(0);
		} else {
		    end2 = asso.getConnection(1);
		}
		// Modify aggregation
		SimpleAssociationEnd sEnd1 = new SimpleAssociationEnd(entityStore, end1);
		SimpleAssociationEnd sEnd2 = new SimpleAssociationEnd(entityStore, end2);
		try {
		    entityStore.beginTransaction();
		    // Assert: 二つの末端の集約区分が一致しない場合、変更しない方は none になっているはずだ。
		    sEnd2.setAggregation(UAggregationKind.NONE);
		    // Runs after the opposite end is cleared, so a non-NONE kind ends up on the chosen end
		    // only.
		    sEnd1.setAggregation(aggregationKind);
		    entityStore.commitTransaction();
		} catch (BadTransactionException e) {
		    MessageBox.showException(e);
		    entityStore.abortTransaction();
		}
	}
}
