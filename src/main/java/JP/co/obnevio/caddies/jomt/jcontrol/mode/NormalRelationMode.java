package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.LinkGeometry;
import JP.co.obnevio.caddies.jomt.jcontrol.ModRelationPntsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommandEvent;
import unnamed.DiagramObject;
import unnamed.PolylineFigure;

/**
 * The mode that reshapes a relation line by dragging one of its points: pressing on a point of
 * a relation (or elsewhere on the line, which adds a point there) starts the drag with a preview
 * of the line, dragging moves the point, and releasing raises ModRelationPntsCommand with the new
 * bend points.
 */
public class NormalRelationMode extends DiagramMode {

    /** The relation being reshaped. */
    protected IBinaryRelationPresentation presentation;

    /** The preview figures of the line. */
    protected List figures = new ArrayList();

    /** The index (in getAllPoints) of the point dragged, or -1. */
    protected int pointIndex = -1;

    /** The index of a point held in place while dragging, or -1 when none is. */
    protected int anchorIndex = -1;

    /** The points of the line dragged (getAllPoints, with the point added by the press). */
    protected Pnt2d[] dragPoints;

    /** The point dragged, as it was when the drag began. */
    protected Pnt2d referencePoint;

    /** The offset from the mouse to the point dragged. */
    protected double offsetX;

    /** The offset from the mouse to the point dragged. */
    protected double offsetY;

    /** Starts dragging the point of the relation under the mouse. */
    public void mousePressed(MouseEvent e) {
        // Only presses on a binary relation start a drag; any other press is left unconsumed for
        // other handling.
        IBinaryRelationPresentation p = findRelation(e);
        if (p == null) {
            return;
        }
        Pnt2d mouse = toModelPoint(e);
        Pnt2d[] points = p.getAllPoints();
        int nearest = -1;
        // The search radius is CLICK_SIZE screen pixels turned into model units, kept squared so
        // no square root is needed; with a click size of 6 at zoom 2 the radius is 3 and best
        // starts at 9.
        double best = (CLICK_SIZE / transform.getZoom()) * (CLICK_SIZE / transform.getZoom());
        for (int i = 0; i < points.length; i++) {
            double dx = points[i].x - mouse.x;
            double dy = points[i].y - mouse.y;
            // best shrinks to each hit, so the closest point in the radius wins; with "<=" a later
            // point wins a tie.
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        if (nearest < 0) {
            // A press on the line away from its points adds a point there.
            int segment = LinkGeometry.findNearestSegment(mouse, points);
            if (segment < 0) {
                return;
            }
            // Copies the points up to the segment start, puts the mouse point after them and
            // shifts the rest by one; with points A, B, C and segment 0 this gives A, M, B, C and
            // the new point's index is 1.
            Pnt2d[] added = new Pnt2d[points.length + 1];
            System.arraycopy(points, 0, added, 0, segment + 1);
            added[segment + 1] = new Pnt2d(mouse);
            System.arraycopy(points, segment + 1, added, segment + 2, points.length - segment - 1);
            points = added;
            nearest = segment + 1;
        }
        presentation = p;
        dragPoints = points;
        pointIndex = nearest;
        anchorIndex = -1;
        // A copy, so later changes to the array leave the start point as it was.
        referencePoint = new Pnt2d(points[nearest]);
        // Keeps the grab offset so the point does not jump to the mouse when the drag starts; for
        // a point added by the press it is zero.
        offsetX = points[nearest].x - mouse.x;
        offsetY = points[nearest].y - mouse.y;
        // Drops figures left from an earlier drag before the new preview is made.
        figures.clear();
        createFigures(points, 0);
        for (int i = 0; i < figures.size(); i++) {
            figureLayer.addFigure((DiagramObject) figures.get(i));
        }
        figuresShown = true;
        painter.draw(canvas);
        e.consume();
    }

    /** Moves the point dragged. */
    public void mouseDragged(MouseEvent e) {
        // Null when no press on a relation started a drag.
        if (presentation == null) {
            return;
        }
        Pnt2d mouse = toModelPoint(e);
        for (int i = 0; i < figures.size(); i++) {
            moveFigure(mouse.x, mouse.y, figures.get(i));
        }
        painter.draw(canvas);
        e.consume();
    }

    /** Ends the drag: the relation takes the new points. */
    public void mouseReleased(MouseEvent e) {
        if (presentation == null) {
            return;
        }
        Pnt2d mouse = toModelPoint(e);
        Pnt2d[] points = dragPoints;
        // Same position formula as moveLine, so the stored point matches the last preview.
        points[pointIndex] = new Pnt2d(mouse.x + offsetX, mouse.y + offsetY);
        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setPresentation(presentation);
        setCommandPoints(presentation, points, cmd);
        // The preview and drag state are cleared before the command is raised, so the mode keeps
        // no reference to the relation afterwards.
        for (int i = 0; i < figures.size(); i++) {
            figureLayer.removeFigure((DiagramObject) figures.get(i));
        }
        figures.clear();
        figuresShown = false;
        presentation = null;
        dragPoints = null;
        pointIndex = -1;
        raiseCommand(new CommandEvent(e.getSource(), e.getID(), "ModRelationPnts", cmd, e.getModifiers()));
        e.consume();
    }

    /** Returns the relation under the mouse, or null. */
    private IBinaryRelationPresentation findRelation(MouseEvent e) {
        List found = findElements(e, 0);
        // Takes the first element under the mouse that shows a binary relation; other hits are
        // skipped.
        for (int i = 0; i < found.size(); i++) {
            Object holder = ((DiagramObject) found.get(i)).getPresentationHolder();
            if (holder instanceof PresentationHolder
                && ((PresentationHolder) holder).getPresentation() instanceof IBinaryRelationPresentation) {
                return (IBinaryRelationPresentation) ((PresentationHolder) holder).getPresentation();
            }
        }
        return null;
    }

    /** Makes the preview figures of a line through the points. */
    protected void createFigures(Pnt2d[] points, int lineType) {
        PolylineFigure line = new PolylineFigure(points);
        line.setType(lineType);
        figures.add(line);
    }

    /** Moves a preview figure to the mouse point. */
    protected void moveFigure(double x, double y, Object figure) {
        if (figure instanceof PolylineFigure) {
            moveLine(x, y, figure);
        }
    }

    /** Moves the dragged point of a preview line to the mouse point. */
    protected void moveLine(double x, double y, Object f) {
        PolylineFigure line = (PolylineFigure) f;
        Pnt2d[] points = line.getPoints();
        // Guards an index outside the figure's points; such a figure is left unchanged.
        if (pointIndex >= 0 && pointIndex < points.length) {
            points[pointIndex] = new Pnt2d(x + offsetX, y + offsetY);
            line.setPoints(points);
        }
    }

    /** Gives the command the bend points of the new line (its points but the two ends). */
    protected void setCommandPoints(IBinaryRelationPresentation p, Pnt2d[] points, ModRelationPntsCommand cmd) {
        // The two ends are dropped, so a line of two points gives an empty array; a line of five
        // gives its three bend points.
        Pnt2d[] inner = new Pnt2d[Math.max(0, points.length - 2)];
        System.arraycopy(points, 1, inner, 0, inner.length);
        cmd.setPoints(inner);
    }
}
