/*
 * Draws an edge below a parent topic as one of two curve figures: a plain Bezier curve, or a sharp
 * Bezier that also carries a second, offset curve shifted by line widths. updateEdgePath builds
 * both curves once, from the presentation's first two points and its source and target
 * inclinations. activePath points at whichever curve the line type selects, and only that curve is
 * installed and attached. rebuildPath runs on construction and on each valid update. It recomputes
 * the curve geometry from the current points, swaps in the chosen curve and sets its highlight
 * from whether the parent topic is folded. Every method reads the presentation back through a
 * PresentationHolder owner.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.EdgeStyles;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.StyledPresentation;

import java.awt.BasicStroke;
import java.util.List;
import java.util.Observable;

import unnamed.BezierCurve;
import unnamed.Figure;
import unnamed.SelectionEvent;
import unnamed.SharpBezierCurve;

public class EdgeView extends StereotypeLabelView {

    /**
     * Plain curve for the bezier and linear line types; built once and reshaped afterwards through
     * setCurve.
     */
    private BezierCurve curvedPath;

    /**
     * Sharp curve for the sharpBezier and sharpLinear line types; it holds a main curve and an
     * offset curve.
     */
    private SharpBezierCurve sharpPath;

    /**
     * The curve currently installed; it stays null until updateEdgePath runs with at least two
     * points.
     */
    private BezierCurve activePath;

    public EdgeView(IMMEdgePresentation obj) {
        // The holder wraps the presentation with a null first argument. setOwner must run first,
        // because updateEdgePath and rebuildPath both read the presentation back from the owner.
        PresentationHolder holder = new PresentationHolder(null,
                (IMMEdgePresentation) obj);
        setOwner(holder);
        int depth = obj.getDepth();
        setDepth(depth);
        updateEdgePath();
        rebuildPath();
    }

    @Override
    public void setSelected(boolean value) {
        // Ignored when selection is disabled or the state would not change, so the labels are
        // updated only on a real change.
        if (!isSelectionEnabled()) {
            return;
        }
        if (isSelected() == value) {
            return;
        }
        super.setSelected(value);
        setLabelsSelected(value);
    }

    @Override
    public void applyState(SelectionEvent event) {
        boolean selectedFlag = event.isSelected();
        if (isSelected() != selectedFlag) {
            setSelected(selectedFlag);
        }
    }

    public void updateEdgePath() {
        PresentationHolder holder = (PresentationHolder) getOwner();
        IMMEdgePresentation presentation = (IMMEdgePresentation) holder.getPresentation();
        int depth = presentation.getDepth();
        // Only pts[0] and pts[1] are used, as start and end, with the two inclinations as control
        // points. With a null array or fewer than two points nothing is built or installed.
        Pnt2d[] pathCoords = new Pnt2d[4];
        Pnt2d[] pts = presentation.getPoints();
        if (pts != null && pts.length >= 2) {
            if (curvedPath == null) {
                pathCoords[0] = pts[0];
                pathCoords[1] = presentation.getSourceInclination();
                pathCoords[2] = presentation.getTargetInclination();
                pathCoords[3] = pts[1];
                curvedPath = new BezierCurve(
                        pathCoords[0].x,
                        pathCoords[0].y,
                        pathCoords[1].x,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y,
                        pathCoords[3].x,
                        pathCoords[3].y);
                curvedPath.setOperationType(1
                        | 0x100);
                curvedPath.setDepth(depth - 1);
                curvedPath.setLineWidth(EdgeStyles.getLineWidth((StyledPresentation) presentation));
                curvedPath.setOwner(getOwner());
                curvedPath.setEdgeFigure(true);
                curvedPath.setSelectable(true);
                curvedPath.setHandlesShown(true);
                curvedPath.attach((Figure) this);
            }
            if (sharpPath == null) {
                // At creation the offset curve is shifted in x by the line width at the start and
                // first control point, and not at all at the far end; with width 3, those two x
                // values move by 3.
                int shift0 = EdgeStyles.getLineWidth((StyledPresentation) presentation);
                int shift1 = 0;
                pathCoords[0] = pts[0];
                pathCoords[1] = presentation.getSourceInclination();
                pathCoords[2] = presentation.getTargetInclination();
                pathCoords[3] = pts[1];
                sharpPath = new SharpBezierCurve(
                        pathCoords[0].x,
                        pathCoords[0].y,
                        pathCoords[1].x,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y,
                        pathCoords[3].x,
                        pathCoords[3].y,
                        pathCoords[0].x + shift0,
                        pathCoords[0].y,
                        pathCoords[1].x + shift0,
                        pathCoords[1].y,
                        pathCoords[2].x + shift1,
                        pathCoords[2].y,
                        pathCoords[3].x,
                        pathCoords[3].y);
                sharpPath.setOperationType(1
                        | 0x100);
                sharpPath.setDepth(depth - 1);
                sharpPath.setLineWidth(EdgeStyles.getLineWidth((StyledPresentation) presentation));
                sharpPath.setOwner(getOwner());
                sharpPath.setEdgeFigure(true);
                sharpPath.setSelectable(true);
                sharpPath.setHandlesShown(true);
                sharpPath.setVisible(true);
                sharpPath.attach((Figure) this);
                sharpPath.setStroke(new BasicStroke(0.0F, BasicStroke.CAP_SQUARE,
                        BasicStroke.JOIN_MITER, 10.0F, null, 0.0F));
            }
            // Only one path may be installed at a time. For a line type outside the four names,
            // the previous activePath is removed and then reinstalled, or the plain curve if none.
            if (activePath != null) {
                removeFigure(activePath);
                detach((Figure) activePath);
            }
            // Line types are compared with exact, case-sensitive equals, so "Bezier" matches none
            // of the four names.
            if (EdgeStyles.getLineType((StyledPresentation) presentation).equals("bezier") || EdgeStyles.getLineType((StyledPresentation) presentation).equals("linear")) {
                activePath = curvedPath;
            } else if (EdgeStyles.getLineType((StyledPresentation) presentation).equals("sharpBezier") || EdgeStyles.getLineType((StyledPresentation) presentation).equals("sharpLinear")) {
                activePath = sharpPath;
            } else if (activePath == null) {
                activePath = curvedPath;
            }
            installFigure(activePath, true);
            attach((Figure) activePath);
            setPainterMode(2);
            applyStyle();
            applyDisplayStyle();
            return;
        }
    }

    protected int computeLabelOffset(IMMEdgePresentation presentation) {
        // Returns 0 under the root topic. Otherwise it is minus half the clamped line width plus
        // one, with integer division: width 5 gives -2 + 1 = -1, and width 1 gives 0 + 1 = 1.
        if (presentation.getParentTopic().isRoot()) {
            return 0;
        }
        return -getLineWidth(presentation) / 2 + 1;
    }

    public int getLineWidth(IMMEdgePresentation presentation) {
        int lineWidth = EdgeStyles.getLineWidth((StyledPresentation) presentation);
        // Widths of 0 or below are drawn as 1.
        return lineWidth < 1 ? 1 : lineWidth;
    }

    /**
     * Empty hook that rebuildPath calls right after updateEdgePath; a subclass can override it.
     */
    public void afterPathUpdate() {
    }

    @Override
    public void applyStyle() {
        // Both the fill and the line colour come from the edge's line colour; activePath must
        // already be set.
        PresentationHolder holder = (PresentationHolder) getOwner();
        IMMEdgePresentation presentation = (IMMEdgePresentation) holder.getPresentation();
        activePath.setLineLayer(2);
        activePath.setTextLayer(2);
        activePath.setLineStyle(7);
        activePath.setFillColor(EdgeStyles.getLineColor(
                presentation));
        activePath.setLineColor(
                EdgeStyles.getLineColor(
                        presentation));
    }

    @Override
    public void applyDisplayStyle() {
        activePath.setLayer(3);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Updates for an invalid presentation are skipped.
        if (!((IMMEdgePresentation) ((PresentationHolder) getOwner()).getPresentation())
                .isValid()) {
            return;
        }
        rebuildPath();
    }

    public void rebuildPath() {
        PresentationHolder holder = (PresentationHolder) getOwner();
        IMMEdgePresentation presentation = (IMMEdgePresentation) holder.getPresentation();
        IMMTopicPresentation parent = null;
        IMMTopicPresentation parentPres = presentation.getParentTopic();
        // Finds the child of the parent topic whose edge is this presentation; when several match,
        // the last one wins, and its line width sets the far-end shift of the sharp curve.
        List subtopics = parentPres.getChildren();
        for (IMMTopicPresentation topic : (List<IMMTopicPresentation>) subtopics) {
            if (topic.getEdge() == presentation) {
                parent = topic;
            }
        }
        Pnt2d[] pts = presentation.getPoints();
        // Stops before touching any figure when the edge has no diagram or fewer than two points.
        if (presentation.getDiagram() == null || pts == null
                || pts.length < 2) {
            return;
        }
        // The depth is refreshed and pushed to the current curve before updateEdgePath may swap
        // curves; afterPathUpdate runs once both curves exist.
        setDepth(presentation.getDepth());
        applyDepthOffset();
        updateEdgePath();
        afterPathUpdate();
        Pnt2d[] pathCoords = new Pnt2d[4];
        // The current curve is uninstalled here and reinstalled below, possibly as the other
        // curve.
        removeFigure(activePath);
        detach((Figure) activePath);
        // Plain line types reshape the existing curve from the same four points and apply the
        // clamped width.
        if (EdgeStyles.getLineType((StyledPresentation) presentation).equals("bezier") || EdgeStyles.getLineType((StyledPresentation) presentation).equals("linear")) {
            pathCoords[0] = pts[0];
            pathCoords[1] = presentation.getSourceInclination();
            pathCoords[2] = presentation.getTargetInclination();
            pathCoords[3] = pts[1];
            curvedPath.setCurve(pathCoords[0].x, pathCoords[0].y,
                    pathCoords[1].x, pathCoords[1].y,
                    pathCoords[2].x, pathCoords[2].y,
                    pathCoords[3].x, pathCoords[3].y);
            activePath = curvedPath;
            curvedPath.setLineWidth(getLineWidth(presentation));
        } else if (EdgeStyles.getLineType((StyledPresentation) presentation).equals("sharpBezier") || EdgeStyles.getLineType((StyledPresentation) presentation).equals("sharpLinear")) {
            // shift0 is this edge's own line width and shift1 half the parent's, e.g. widths 4 and
            // 6 give 4 and 3.0.
            int shift0 = EdgeStyles.getLineWidth((StyledPresentation) presentation);
            double shift1 = EdgeStyles.getLineWidth((StyledPresentation) parent) / (double) 2;
            pathCoords[0] = pts[0];
            pathCoords[1] = presentation.getSourceInclination();
            pathCoords[2] = presentation.getTargetInclination();
            pathCoords[3] = pts[1];
            // Ends nearly level, with a y gap under shift0: the main curve's far end takes y -
            // shift1, and the offset curve takes +shift0 at the start and +shift1 at the far end.
            // With shift0 4 and shift1 3, the offset start y is +4, the main end y -3 and the
            // offset end y +3.
            if (Math.abs(pts[0].y - pts[1].y) < shift0) {
                sharpPath.setCurve(pathCoords[0].x, pathCoords[0].y,
                        pathCoords[1].x, pathCoords[1].y,
                        pathCoords[2].x, pathCoords[2].y - shift1,
                        pathCoords[3].x, pathCoords[3].y - shift1);
                sharpPath.setOffsetCurve(pathCoords[0].x, pathCoords[0].y + shift0,
                        pathCoords[1].x, pathCoords[1].y + shift0,
                        pathCoords[2].x, pathCoords[2].y + shift1,
                        pathCoords[3].x, pathCoords[3].y + shift1);
            } else if (pts[0].x < pts[1].x) {
                // End to the right: the offset start moves left by shift0. When the end's y
                // exceeds the start's, the main curve's end takes y - s and the offset's takes y +
                // s, with s = |shift1|; otherwise the two are swapped.
                if (pathCoords[3].y > pathCoords[0].y) {
                    shift1 *= -1;
                }
                sharpPath.setOffsetCurve(pathCoords[0].x - shift0,
                        pathCoords[0].y,
                        pathCoords[1].x - shift0,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y - shift1,
                        pathCoords[3].x,
                        pathCoords[3].y - shift1);
                sharpPath.setCurve(pathCoords[0].x,
                        pathCoords[0].y,
                        pathCoords[1].x,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y + shift1,
                        pathCoords[3].x,
                        pathCoords[3].y + shift1);
            } else {
                // End to the left or at the same x: the offset start moves right by shift0. When
                // the end's y is below the start's, the main curve's end takes y + s and the
                // offset's takes y - s; otherwise the two are swapped.
                if (pathCoords[3].y < pathCoords[0].y) {
                    shift1 *= -1;
                }
                sharpPath.setCurve(pathCoords[0].x,
                        pathCoords[0].y,
                        pathCoords[1].x,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y - shift1,
                        pathCoords[3].x,
                        pathCoords[3].y - shift1);
                sharpPath.setOffsetCurve(pathCoords[0].x + shift0,
                        pathCoords[0].y,
                        pathCoords[1].x + shift0,
                        pathCoords[1].y,
                        pathCoords[2].x,
                        pathCoords[2].y + shift1,
                        pathCoords[3].x,
                        pathCoords[3].y + shift1);
            }
            activePath = sharpPath;
        }
        // For a line type outside the four names, activePath keeps the curve updateEdgePath left
        // in place, and that curve is reinstalled without being reshaped.
        installFigure(activePath, true);
        attach((Figure) activePath);
        setPainterMode(2);
        IMMTopicPresentation parentTopic = presentation.getParentTopic();
        // The curve is highlighted unless the parent topic is folded; with no parent topic the
        // flag keeps its previous value.
        if (parentTopic != null) {
            activePath.setHighlighted(!parentTopic.isParentFolded());
        }
    }

    public void applyDepthOffset() {
        // The curve sits one below the view's depth, e.g. 7 for depth 8.
        int depth = getDepth();
        activePath.setDepth(depth - 1);
    }

    @Override
    public boolean intersectsRect(Rectangle2d rect) {
        // An empty rectangle counts as a hit; otherwise only the active curve is tested, and a
        // missing curve means no hit.
        if (rect.isEmpty()) {
            return true;
        }
        if (activePath == null) {
            return false;
        }
        if (activePath.intersects(rect)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean usesBatchedRedraw() {
        return true;
    }
}
