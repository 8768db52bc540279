/*
 * Draws an association-class anchor as one arrow-style polyline whose points and depth come from
 * an IAssociationClassAnchorPresentation. The constructor wraps the presentation and its model
 * element in a PresentationHolder, and the arrow gets that same holder. createShape builds the
 * arrow, then refresh copies depth, points and line color into it. createShape must run before
 * refresh, because refresh and updateColors read the presentation back through the arrow's model.
 * update re-runs refresh only while the presentation reports itself valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;

import java.util.Observable;

import unnamed.ArrowFigure;
import unnamed.PresentationColor;

public class AssociationClassAnchorFigure extends StereotypeLabelView {

    protected ArrowFigure shape;

    private static final int MARGIN = 2;

    private static final int LINE_PEN_WIDTH = 2;

    public AssociationClassAnchorFigure(
      IAssociationClassAnchorPresentation presentation) {

        // The holder pairs the model element with its presentation; refresh and updateColors later
        // fetch the presentation back out of it.
        PresentationHolder holder = new PresentationHolder(presentation.getModel(),presentation);
        setModel(holder);
        setDepth(presentation.getDepth());

        // Order matters: refresh dereferences shape, so the arrow has to exist before the first
        // refresh.
        createShape();
        refresh();
    }

    public void refresh() {
        PresentationHolder holder = (PresentationHolder) shape.getModel();
        IAssociationClassAnchorPresentation pre = (IAssociationClassAnchorPresentation) holder.getPresentation();
        setDepth(pre.getDepth());
        applyDepth();

        // Outer points are preferred and all points are the fallback; when both are null the arrow
        // keeps the points it already had.
        Pnt2d[] points = pre.getOuterPoints();
        if (points == null) {
            points = pre.getAllPoints();
        }
        if (points != null) {
            shape.setPoints(points);
        }

        updateColors();
    }

    public void applyDepth() {
        int depth = getDepth();
        // The arrow sits one level below the view, for example view depth 5 gives arrow depth 4.
        shape.setDepth(depth - 1);

    }

    @Override
    public void update(Observable o, Object arg) {
        PresentationHolder holder = (PresentationHolder) getModel();
        IAssociationClassAnchorPresentation pre = (IAssociationClassAnchorPresentation) holder.getPresentation();
        // An invalid presentation is ignored, so the figure keeps its last drawn state.
        if(!pre.isValid())
            return;

        refresh();
    }

    public void createShape() {
        PresentationHolder holder = (PresentationHolder) getModel();
        // The arrow is built only once, and later calls just reapply colors and widths to the
        // existing one.
        if (shape == null) {
            shape = new ArrowFigure();

            shape.setEndStyle(0, 0);
            shape.setEndStyle(1, 0);
            shape.setLineType(1);
            shape.setJoinStyle(5);

            shape.setModel(holder);

            shape.setRenderFlags(0 | 1 | 8);

            shape.setOverlay(false);
            addShape(shape, true);
        }

        updateColors();
        updateLineWidths();

    }

    @Override
    public void updateColors() {
        IAssociationClassAnchorPresentation node = (IAssociationClassAnchorPresentation) ((PresentationHolder) shape.getModel()).getPresentation();

        // line
        shape.setLinePenWidth(LINE_PEN_WIDTH);
        // When no line color is resolved, the arrow keeps whatever line color it already had.
        PresentationColor lineColor = PresentationStyles.getLineColorValue(node);
        if (lineColor != null) {
            shape.setLineColor(lineColor);
        }
        shape.setPenWidth(LINE_PEN_WIDTH);
    }

    @Override
    public void updateLineWidths() {
    }

    @Override
    public boolean intersects(Rectangle2d rect) {
        if (shape == null) {
            return false;
        }

        // With no arrow there is never a hit; an empty rectangle counts as a hit whenever the
        // arrow exists, and otherwise the arrow's own intersection test decides.
        if (!rect.isEmpty()) {

            if (!shape.intersects(rect)) {
                return false;
            }

        }

        return true;
    }
}
