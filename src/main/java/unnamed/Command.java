package unnamed;

import java.awt.event.ActionEvent;

/**
 * A user command. The menus, buttons and editing modes raise commands through
 * DefaultCommandListener, which makes the command, hands it its argument and the event that
 * raised it, and runs execute().
 */
public abstract class Command {

    /** The event that raised this command, or null when it is run directly. */
    protected ActionEvent actionEvent;

    /**
     * Null until setArgument is called; a command string without "%", such as "OpenTextView", has
     * none.
     */
    private String argument;

    /** Does the command's work. */
    public abstract void execute();

    /** Sets the argument of the command string "base%argument". */
    public void setArgument(String argument) {
        this.argument = argument;
    }

    /** Returns the argument of the command string, or null. */
    public String getArgument() {
        return argument;
    }

    /** Sets the event that raised this command. */
    public void setActionEvent(ActionEvent actionEvent) {
        // Stays null when the command is run without an event.
        this.actionEvent = actionEvent;
    }

    /** Runs another command through the command listener, as raised from this one. */
    protected void executeCommand(Command command, int modifiers) {
        // The event carries the prepared command itself, with its class's full name as the command
        // string and this command as the source.
        DefaultCommandListener.getInstance().commandPerformed(new CommandEvent(this,
            ActionEvent.ACTION_PERFORMED, command.getClass().getName(), command, modifiers));
    }

    /** Runs the command named by a command string such as "OpenTextView". */
    protected void runCommand(String command) {
        // Named only by its string, unlike executeCommand, which hands over a prepared object.
        DefaultCommandListener.getInstance().performCommand(command);
    }
}
