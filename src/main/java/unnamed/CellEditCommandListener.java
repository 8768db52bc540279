package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Cell editor listener that runs a command when an edit of a property table cell ends, unless
 * the NameEditor switch is off.
 */
public class CellEditCommandListener implements CellEditorListener {

    /** Name of the command to run. */
    private final String commandName;

    /**
     * @param commandName name of the command to run (see ActionCommand)
     */
    public CellEditCommandListener(String commandName) {
        this.commandName = commandName;
    }

    /**
     * Runs the command.
     */
    public void editingStopped(ChangeEvent e) {
        // The switch is read when each edit ends, so turning it off only for a fill makes the
        // filled cells run no command.
        if (NameEditor.getInstance().isOn()) {
            // A new command is made for every edit; the event's source is the editor's and its
            // command string is the command name.
            new ActionCommand(commandName).actionPerformed(
                new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, commandName));
        }
    }

    /**
     * A cancelled edit changes nothing.
     */
    public void editingCanceled(ChangeEvent e) {
    }
}
