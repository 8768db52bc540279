package unnamed;

import JP.co.obnevio.caddies.golf.util.DebugLog;

/**
 * The command listener every CommandSource reports to. It runs the command an event carries or,
 * for a command string "base%argument", makes the command class named base + "Command" (in
 * jomt.jcontrol, jomt.jcontrol.tools or unnamed), gives it the argument and runs it.
 */
public class DefaultCommandListener implements CommandListener {

    /**
     * Searched in this order: the first package holding a Command class of that name wins, and a
     * class of the same name in a later package is never reached.
     */
    private static final String[] PACKAGES = {
        "JP.co.obnevio.caddies.jomt.jcontrol.",
        "JP.co.obnevio.caddies.jomt.jcontrol.tools.",
        "unnamed."
    };

    /**
     * Made on the first getInstance() call, under the class lock.
     */
    private static DefaultCommandListener instance;

    protected DefaultCommandListener() {
    }

    /** Returns the shared listener. */
    public static synchronized DefaultCommandListener getInstance() {
        if (instance == null) {
            instance = new DefaultCommandListener();
        }
        return instance;
    }

    /** Runs the command the event carries or names. */
    public void commandPerformed(CommandEvent e) {
        Command command = e.getCommandObject();
        if (command == null) {
            command = createCommand(e.getActionCommand());
        }
        // Reached when the event carries no command and its string names no command class.
        if (command == null) {
            DebugLog.error("Unknown command: " + e.getActionCommand());
            return;
        }
        // Attached before running so the command can read the event.
        command.setActionEvent(e);
        execute(command);
    }

    /** Runs a prepared command. */
    public void performCommand(Command command) {
        execute(command);
    }

    /** Makes and runs the command a command string names; unknown names are logged. */
    public void performCommand(String commandString) {
        Command command = createCommand(commandString);
        if (command == null) {
            DebugLog.error("Unknown command: " + commandString);
            return;
        }
        execute(command);
    }

    /** Runs a command; an exception it lets out is reported. */
    public void execute(Command command) {
        try {
            command.execute();
        } catch (RuntimeException e) {
            ErrorReporter.handleException(e);
        }
    }

    /**
     * Makes the command a command string names, with its argument set, or returns null when no
     * command class has that name.
     */
    public static Command createCommand(String commandString) {
        if (commandString == null || commandString.length() == 0) {
            return null;
        }
        // Only the first '%' splits. "Open%a%b" gives base "Open", argument "a%b" and class
        // "OpenCommand"; "OpenCommand" keeps its name. A trailing '%' gives the empty argument,
        // which is still set.
        int mark = commandString.indexOf('%');
        String base = mark < 0 ? commandString : commandString.substring(0, mark);
        String argument = mark < 0 ? null : commandString.substring(mark + 1);
        String className = base.endsWith("Command") ? base : base + "Command";
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                Class c = Class.forName(PACKAGES[i] + className);
                // A class of that name that is not a Command is passed over, and the search goes
                // on.
                if (!Command.class.isAssignableFrom(c)) {
                    continue;
                }
                Command command = (Command) c.getDeclaredConstructor().newInstance();
                if (argument != null) {
                    command.setArgument(argument);
                }
                return command;
            } catch (ClassNotFoundException e) {
                // try the next package
            } catch (ReflectiveOperationException e) {
                DebugLog.error("Cannot make command " + className + ": " + e);
                return null;
            }
        }
        return null;
    }
}
