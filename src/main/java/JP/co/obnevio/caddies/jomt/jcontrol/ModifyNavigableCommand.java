package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Point;

import unnamed.BaseCommand;
import unnamed.Camera;

/**
 * Changes the navigability of the end of an association or link nearest the click point:
 * subclasses set it (setNavigable) on the end. Without a presentation the current view's first
 * selected one is used; without a click point, the mouse point.
 */
public abstract class ModifyNavigableCommand extends BaseCommand {

    private IUPresentation presentation;
    private Pnt2d clickPoint;

    /** Sets the association or link presentation. */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the point (in diagram coordinates) that picks the end. */
    public void setClickPoint(Pnt2d clickPoint) {
        this.clickPoint = clickPoint;
    }

    /** Sets the navigability of the end (an association end or a link end). */
    protected abstract void setNavigable(EntityStore source, Object model);

    /** Finds the end and sets its navigability. */
    public void executeTransactionProcessing() {
        // The view is used only to turn the mouse point into diagram coordinates. With no view
        // manager, a missing click point stays null.
        DiagramView2 view = ProjectContext.diagramView == null ? null : ProjectContext.diagramView.getCurrentView();
        IUPresentation target = presentation;
        // The selection is read only when no presentation was set. The first selected presentation
        // is used and the rest are ignored.
        IUPresentation[] selected = target == null ? getSelectedPresentations() : null;
        if (selected != null && selected.length > 0) {
            target = selected[0];
        }
        // A null target, or anything that is not a binary relation, ends the command with nothing
        // changed.
        if (!(target instanceof IBinaryRelationPresentation)) {
            return;
        }
        IBinaryRelationPresentation pres = (IBinaryRelationPresentation) target;
        Pnt2d point = clickPoint;
        if (point == null && view != null) {
            Point p = getMousePoint();
            Camera camera = view.getCamera();
            // The mouse point is in view coordinates. The camera maps it into the diagram
            // coordinates of the line's points, so the two can be compared.
            point = new Pnt2d(camera.toWorldX(p.x), camera.toWorldY(p.y));
        }
        // The outer points are preferred; all points are used only when there are none.
        Pnt2d[] points = pres.getOuterPoints();
        if (points == null) {
            points = pres.getAllPoints();
        }
        UModelElement model = pres.getModel();
        Object end = null;
        if (model instanceof UAssociation) {
            end = JomtUtil.getAssociationEndByPoints((UAssociation) model, point, points);
        } else if (model instanceof ULink) {
            end = JomtUtil.getNearestLinkEnd((ULink) model, point, points);
        }
        // If no end is found, nothing changes. This happens when the model is neither an
        // association nor a link, or the lookup finds no end.
        if (end != null) {
            setNavigable(getEntityStore(), end);
        }
    }
}
