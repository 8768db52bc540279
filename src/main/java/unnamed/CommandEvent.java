package unnamed;

import java.awt.event.ActionEvent;

/**
 * An action that names a command. The command string is "base" or "base%argument"; an event
 * raised by an editing mode carries the command object it has prepared.
 */
public class CommandEvent extends ActionEvent {

    private final Command commandObject;

    /** Makes an event that names its command by the command string only. */
    public CommandEvent(Object source, int id, String command, long when, int modifiers) {
        super(source, id, command, when, modifiers);
        // Null marks an event whose command is named by its string only.
        this.commandObject = null;
    }

    /** Makes an event that carries a prepared command. */
    public CommandEvent(Object source, int id, String command, Command commandObject, int modifiers) {
        // Stamped with the time of construction, since callers of this form give none.
        super(source, id, command, System.currentTimeMillis(), modifiers);
        this.commandObject = commandObject;
    }

    /** Returns the prepared command, or null when only the command string names it. */
    public Command getCommandObject() {
        return commandObject;
    }
}
