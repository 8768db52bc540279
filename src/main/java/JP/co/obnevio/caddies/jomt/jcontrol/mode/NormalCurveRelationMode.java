/*
 * Gives a relation's edit feedback a Bezier curve when the relation is curved, and otherwise keeps
 * the parent's polyline behaviour. createFigures lets the parent build the polyline in the
 * inherited figures list, restyles it, then appends one Bezier curve shaped by the dragged point.
 * Each drag step goes through moveFigure, which moves both figure kinds and reshapes the curve's
 * control points. The inherited presentation, pointIndex, anchorIndex, offsetX, offsetY and
 * referencePoint choose which of the four Bezier points follow the pointer. setCommandPoints
 * decides which points the modify command receives.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModRelationPntsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

import unnamed.BezierCurve;
import unnamed.PolylineFigure;

/**
 * Relation editing mode that draws Bezier feedback figures for curved relations.
 */
public class NormalCurveRelationMode extends NormalRelationMode {

    @Override
    protected void createFigures(Pnt2d[] points, int lineType) {

        if (presentation.isCurve()) {
            super.createFigures(points, lineType);
            // The parent's polyline must already be at index 0, because the Bezier curve is
            // appended after it.
            PolylineFigure n = (PolylineFigure) figures.get(0);
            n.setStyle(5);
            n.setType(1);
            addBezierSegments();
        }
        else {
            super.createFigures(points, lineType);
        }
    }

    private void addCurve(Pnt2d[] points, int lineType) {

        PolylineFigure n = new PolylineFigure();
        n.setPoints(points);
        figures.add(n);
    }

    @Override
    protected void moveFigure(double x, double y, Object figure) {

        // The Bezier check is needed because a BezierCurve can also pass the PolylineFigure test.
        // Any other figure type is left unchanged.
        if (figure instanceof PolylineFigure && !(figure instanceof BezierCurve)) {
            moveLine(x, y, figure);
        }
        else if (figure instanceof BezierCurve) {
            moveLine(x, y, figure);
            // Runs after moveLine so the parent's move is applied before the curve's four points
            // are overwritten.
            setCurveControlPoints(x, y, figure);
        }
    }

    @Override
    protected void moveLine(double x, double y, Object f) {

        super.moveLine(x, y, f);
    }

    /**
     * Passes the inner control points (second and second-to-last) to the command.
     */
    @Override
    protected void setCommandPoints(IBinaryRelationPresentation p, Pnt2d[] points, ModRelationPntsCommand cmd) {

        Pnt2d[] selectedPnts = null;
        // With five points A..E the command receives B and D. With three points it receives only
        // the middle one. With fewer than three it receives an empty array.
        if (points.length == 3) {
            selectedPnts = new Pnt2d[]{points[1]};
        }
        else if (points.length > 3) {
            selectedPnts = new Pnt2d[]{points[1], points[points.length - 2]};
        }
        else {
            selectedPnts = new Pnt2d[0];
        }
        cmd.setPoints(selectedPnts);
    }

    private void setCurveControlPoints(double x, double y, Object figure) {

        BezierCurve bc = (BezierCurve) figure;
        Pnt2d[] points = presentation.getAllPoints();

        // Index 1 moves the first control point to the pointer plus offset. With three points
        // there is only one inner point, so both control points follow the pointer.
        if (pointIndex == 1) {
            if (points.length == 3) {
                bc.setControlPoints(points[0].x, points[0].y, x + offsetX, y + offsetY, x + offsetX, y
                        + offsetY, points[points.length - 1].x, points[points.length - 1].y);
            }
            else {
                bc.setControlPoints(points[0].x, points[0].y, x + offsetX, y + offsetY, points[points.length - 2].x, points[points.length - 2].y, points[points.length - 1].x, points[points.length - 1].y);
            }
        }
        else if (pointIndex == 2 && points.length >= 4) {
            bc.setControlPoints(points[0].x, points[0].y, points[1].x, points[1].y, x + offsetX, y + offsetY, points[points.length - 1].x, points[points.length - 1].y);
        }
        else {
            points = presentation.getAllPoints();
            // End drags use the raw pointer position without the offset, and apply only when
            // anchorIndex is -1.
            if (pointIndex == 0 && anchorIndex == -1) {
                bc.setControlPoints(x, y, points[1].x, points[1].y, points[points.length - 2].x, points[points.length - 2].y, points[points.length - 1].x, points[points.length - 1].y);
            }
            else if ((pointIndex == 2 || pointIndex == 3) && anchorIndex == -1) {
                bc.setControlPoints(points[0].x, points[0].y, points[1].x, points[1].y, points[points.length - 2].x, points[points.length - 2].y, x, y);
            }
        }
    }

    private void addBezierSegments() {

        Pnt2d[] pnts = presentation.getAllPoints();

        // Moving an end point: the curve keeps its current control points
        if (pointIndex == 0 || (pnts.length == 4 && pointIndex == 3) || (pnts.length == 3 && pointIndex == 2)) {
            figures.add(new BezierCurve(pnts[0].x, pnts[0].y, pnts[1].x, pnts[1].y, pnts[pnts.length - 2].x, pnts[pnts.length - 2].y, pnts[pnts.length - 1].x, pnts[pnts.length - 1].y));
        }
        else if (pointIndex == 1) {
            if (pnts.length == 3) {
                BezierCurve bcRemain = createBezier(new Pnt2d[]{new Pnt2d(pnts[0]), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(pnts[pnts.length - 1])});
                figures.add(bcRemain);
            }
            else {
                // The second control point keeps the stored second-to-last point, so only the
                // first follows referencePoint plus offset.
                BezierCurve bcRemain = createBezier(new Pnt2d[]{new Pnt2d(pnts[0]), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(pnts[pnts.length - 2]), new Pnt2d(pnts[pnts.length - 1])});
                figures.add(bcRemain);
            }
        }
        else if (pointIndex == 2) {
            if (pnts.length == 3) {
                BezierCurve bcRemain = createBezier(new Pnt2d[]{new Pnt2d(pnts[0]), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(pnts[pnts.length - 1])});
                figures.add(bcRemain);
            }
            else {
                // With four or more points, the first control point stays fixed and the second
                // follows referencePoint plus offset.
                BezierCurve bcRemain = createBezier(new Pnt2d[]{new Pnt2d(pnts[0]), new Pnt2d(pnts[1]), new Pnt2d(referencePoint.x + offsetX, referencePoint.y + offsetY), new Pnt2d(pnts[pnts.length - 1])});
                figures.add(bcRemain);
            }
        }
    }

    /**
     * Creates a Bezier curve from four points: start, two control points and end.
     */
    private BezierCurve createBezier(Pnt2d[] points) {

        // The array must hold at least four points, in the order start, control, control, end.
        BezierCurve bc = new BezierCurve(points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y);
        bc.setCurveType(3);
        return bc;
    }

    private Pnt2d[] getMovedPoints(double x, double y, IBinaryRelationPresentation p) throws CloneNotSupportedException {

        // Edits go to a clone, so the new point reaches only the clone through setPoints.
        IBinaryRelationPresentation movedPresentation = (IBinaryRelationPresentation) p.clone();
        Pnt2d[] points = movedPresentation.getPoints();
        // The inner point replaced is at pointIndex minus one: index 1 writes points[0] and index
        // 2 writes points[1].
        if (pointIndex == 1) {
            points[0] = new Pnt2d(x, y);
        }
        else if (pointIndex == 2) {
            points[1] = new Pnt2d(x, y);
        }
        movedPresentation.setPoints(points);
        // The full point list of the moved clone is returned, including both ends.
        points = movedPresentation.getAllPoints();
        return points;
    }
}
