package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateFinalStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.CommandEvent;

/**
 * The mode that places a final state where the diagram is clicked with the left button (in the
 * composite state found there).
 */
public class CreateFinalStateMode extends DiagramMode {

    /** A press neither selects nor drags in this mode; the release places the final state. */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /** Places a final state at the point clicked. */
    @Override
    public void mouseReleased(MouseEvent e) {
        // A release of another button, or one with no view, returns without consuming the event.
        if (!SwingUtilities.isLeftMouseButton(e) || view == null) {
            return;
        }
        // Unlike the pseudo-state modes, the clicked point is used as is and is not snapped to the
        // grid.
        FinalStatePresentation presentation = new FinalStatePresentation();
        presentation.setLocation(toModelPoint(e));
        CreateFinalStateCommand command = new CreateFinalStateCommand();
        command.setPresentation(presentation);
        command.setDiagram(getDiagram());
        // Any earlier selection is cleared before the creation command is raised.
        canvas.clearSelection();
        raiseCommand(new CommandEvent(e.getSource(), e.getID(), "CreateFinalState", command, e.getModifiers())); //$NON-NLS-1$
        e.consume();
    }
}
