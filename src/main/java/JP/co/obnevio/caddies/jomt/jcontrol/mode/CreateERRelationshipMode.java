package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ERRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.awt.event.MouseEvent;

import unnamed.CommandEvent;
import unnamed.MouseEventUtil;
import unnamed.PolylineFigure;

/**
 * The mode that draws a non-identifying ER relationship (what the plain command makes): the
 * first left click on an entity picks the parent, a click on an entity then picks the child and
 * raises the command (a drag from one entity to another does both). A click that misses an entity picks nothing, a right click
 * starts again; a line follows the mouse from the parent meanwhile. Subclasses give the command
 * and the line of another kind of relationship.
 */
public class CreateERRelationshipMode extends DiagramMode {

    /** The parent entity's box, once picked. */
    protected IEREntityPresentation parent = null;

    /** The entity box under the last press, or null. */
    private IEREntityPresentation pressed = null;

    private PolylineFigure line;

    /** Returns a new command that creates the relationship. */
    protected CreateRelationCommand createCommand() {
        return new CreateERRelationshipCommand();
    }

    /** Returns a new line that shows the relationship. */
    protected IBinaryRelationPresentation createPresentation() {
        return new ERRelationshipPresentation();
    }

    /** Returns the name the command is raised under. */
    protected String getModeName() {
        return "CreateERRelationship"; //$NON-NLS-1$
    }

    /** Notes the entity pressed. */
    @Override
    public void mousePressed(MouseEvent evt) {
        // Only a left press is remembered; it lets a drag between two entities create the
        // relationship on release.
        if (MouseEventUtil.isLeftButton(evt)) {
            pressed = findEntity(evt);
            evt.consume();
        }
    }

    /** Picks the parent or the child at the point released. */
    @Override
    public void mouseReleased(MouseEvent evt) {
        // A right release cancels a relationship that is only half drawn.
        if (MouseEventUtil.isRightButton(evt)) {
            clearState();
            return;
        }
        if (!MouseEventUtil.isLeftButton(evt)) {
            return;
        }
        IEREntityPresentation entity = findEntity(evt);
        IEREntityPresentation from = pressed;
        // Cleared at once so that an old press cannot later turn a click into a drag.
        pressed = null;
        // This is the drag case: pressed on one entity and released on another, with no parent
        // yet. A release on the same entity falls to the next branch and picks that entity as the
        // parent.
        if (parent == null && from != null && entity != null && from != entity) {
            createRelationship(evt, from, entity);
        } else if (parent == null) {
            // A click on empty space picks no parent, and the mode keeps waiting.
            if (entity != null) {
                parent = entity;
                showLine(evt);
            }
        } else {
            // A hit creates the relationship, and clicking the parent itself makes it its own
            // child. Either way the parent is dropped, so a miss cancels.
            if (entity != null) {
                createRelationship(evt, parent, entity);
            }
            clearState();
        }
        evt.consume();
    }

    /** Moves the line that follows the mouse from the parent. */
    @Override
    public void mouseMoved(MouseEvent evt) {
        if (parent != null && line != null) {
            // The line runs from the parent's center to the mouse point in model coordinates.
            line.setPoints(new Pnt2d[] {new Pnt2d(parent.getCenterX(), parent.getCenterY()), toModelPoint(evt)});
            canvas.updateFigures();
            canvas.redraw();
        }
        evt.consume();
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        // A drag moves the line in the same way, so the line follows during a drag too.
        mouseMoved(evt);
    }

    private void showLine(MouseEvent evt) {
        line = new PolylineFigure();
        line.setPaintMode(4);
        line.setLineStyle(0);
        // The line exists only as a figure on the layer, and clearState takes it off again.
        figureLayer.addFigure(line);
        // Draws the line at once instead of waiting for the first mouse move.
        mouseMoved(evt);
    }

    /** Forgets the parent and takes the line away. */
    protected void clearState() {
        if (line != null) {
            figureLayer.removeFigure(line);
            line = null;
        }
        parent = null;
        // Refreshed even when there was no line, for example after a right click with no parent
        // picked.
        canvas.refresh();
    }

    /** Returns the entity under the mouse, its box (hit mask 1) or its name (0x40), or null. */
    private IEREntityPresentation findEntity(MouseEvent evt) {
        // The mask 1 | 0x40 (65) accepts a hit on either the box or the name; the topmost
        // presentation wins.
        IJomtPresentation p = getTopPresentation(findElements(evt, 1 | 0x40));
        return p instanceof IEREntityPresentation ? (IEREntityPresentation) p : null;
    }

    /** Raises the command that relates the parent's entity to the child's. */
    private void createRelationship(MouseEvent evt, IEREntityPresentation from, IEREntityPresentation to) {
        IBinaryRelationPresentation presentation = createPresentation();
        presentation.setSourcePresentation(from);
        presentation.setTargetPresentation(to);
        CreateRelationCommand command = createCommand();
        // The command receives the model elements, while the line receives the presentations.
        command.setSource(from.getModel());
        command.setTarget(to.getModel());
        command.setDiagram(getDiagram());
        command.setPresentation(presentation);
        canvas.clearSelection();
        raiseCommand(new CommandEvent(evt.getSource(), evt.getID(), getModeName(), command, evt.getModifiers()));
    }
}
