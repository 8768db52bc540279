package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.CommandEvent;

/**
 * The mode that places a pseudo-state where the diagram is clicked: subclasses give the command,
 * the presentation and the mode's name. The point is snapped to the grid.
 */
public abstract class CreatePseudoStateMode extends DiagramMode {

    /** Returns a new command that creates the pseudo-state. */
    protected abstract CreatePseudoStateCommand createCommand();

    /** Returns a new presentation of the pseudo-state. */
    protected abstract IPseudoStatePresentation createPresentation();

    /** Returns the name the mode's command is raised under. */
    protected abstract String getModeName();

    /** A press neither selects nor drags in this mode; the release places the pseudo-state. */
    public void mousePressed(MouseEvent e) {
    }

    /** Places a pseudo-state at the point clicked with the left button. */
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e) || view == null) {
            return;
        }
        Pnt2d point = toModelPoint(e);
        // Snapping needs both a grid and the grid's consent for this event. The offset is added to
        // the model point: (103, 47) with offset (-3, 3) lands on (100, 50).
        if (snapper != null && snapper.isSnapEnabled(e)) {
            Vec2d offset = snapper.getSnapOffset(point, snapper);
            point = new Pnt2d(point.x + offset.x, point.y + offset.y);
        }
        // A fresh presentation and command are made on each release, so every click adds a
        // separate pseudo-state.
        IPseudoStatePresentation presentation = createPresentation();
        presentation.setLocation(point);
        CreatePseudoStateCommand command = createCommand();
        command.setPresentation(presentation);
        command.setDiagram(getDiagram());
        raiseCommand(new CommandEvent(e.getSource(), e.getID(), getModeName(), command, e.getModifiers()));
        e.consume();
    }
}
