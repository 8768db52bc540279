package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

import unnamed.BaseCommand;

/**
 * Sets the bend points of a relation line (the points between its two ends), as dragged in the
 * relation editing mode.
 */
public class ModRelationPntsCommand extends BaseCommand {

    private IBinaryRelationPresentation presentation;
    private Pnt2d[] points;

    /** Sets the relation. */
    public void setPresentation(IBinaryRelationPresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the new bend points. */
    public void setPoints(Pnt2d[] points) {
        this.points = points;
    }

    /** Sets the points. */
    public void executeTransactionProcessing() {
        // With no relation or no points, nothing changes and nothing is marked modified.
        if (presentation == null || points == null) {
            return;
        }
        // Each point is copied, so later changes to the caller's array or points do not move the
        // relation.
        Pnt2d[] copy = new Pnt2d[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new Pnt2d(points[i]);
        }
        EntityStore.markModified(presentation);
        presentation.setPoints(copy);
        // Runs after setPoints, so the update works from the new bend points.
        presentation.updateAllPoints();
    }
}
