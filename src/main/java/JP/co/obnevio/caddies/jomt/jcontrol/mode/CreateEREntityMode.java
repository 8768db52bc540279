package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntityCommand;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.CommandEvent;

/**
 * The mode that places an ER entity where the diagram is clicked with the left button.
 */
public class CreateEREntityMode extends DiagramMode {

    /** A press neither selects nor drags in this mode; the release places the entity. */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /** Places an entity at the point clicked. */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Only a left release places an entity, and only while the mode is attached to a view.
        if (!SwingUtilities.isLeftMouseButton(e) || view == null) {
            return;
        }
        EREntityPresentation presentation = new EREntityPresentation();
        presentation.setLocation(toModelPoint(e));
        CreateEREntityCommand command = new CreateEREntityCommand();
        command.setPresentation(presentation);
        command.setDiagram(getDiagram());
        // The selection is cleared before the command is raised.
        canvas.clearSelection();
        raiseCommand(new CommandEvent(e.getSource(), e.getID(), "CreateEREntity", command, e.getModifiers())); //$NON-NLS-1$
        // Consumed so that other listeners do not handle the click again.
        e.consume();
    }
}
