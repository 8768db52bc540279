package unnamed;

import JP.co.obnevio.caddies.golf.util.DebugLog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Action that runs a command by its name: "X" runs the command class XCommand, "X%arg" the same
 * command with the argument "arg" (see DefaultCommandListener.createCommand).
 */
public class ActionCommand extends AbstractAction {

    /** Name of the command this action runs. */
    private String commandName;

    /**
     * Creates an action for the command of the given name, which is also the action's name.
     *
     * @param commandName command name, optionally followed by "%" and an argument
     */
    public ActionCommand(String commandName) {
        // The command name is also the action's name, so a button or menu item made from this
        // action shows it as its text.
        super(commandName);
        this.commandName = commandName;
    }

    /**
     * @return the name of the command this action runs
     */
    public String getCommandName() {
        return commandName;
    }

    /**
     * @param commandName the name of the command this action runs
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /**
     * @return the property change listeners of this action
     */
    public PropertyChangeListener[] getPropertyListeners() {
        return getPropertyChangeListeners();
    }

    /**
     * Makes the named command (with the argument after "%", if any) and runs it through the
     * DefaultCommandListener; an unknown name is logged.
     */
    public void actionPerformed(ActionEvent e) {
        // A name without a matching command class gives null. It is only logged, so the user sees
        // no error.
        Command command = DefaultCommandListener.createCommand(commandName);
        if (command == null) {
            DebugLog.error("Unknown command: " + commandName);
            return;
        }
        // The event is attached before running, so the command can find the component that raised
        // it.
        command.setActionEvent(e);
        DefaultCommandListener.getInstance().execute(command);
    }
}
