package unnamed;

/**
 * Cell editor listener that runs a command when an edit ends; the same as CellEditCommandListener.
 */
public class CommandCellEditorListener extends CellEditCommandListener {

    /**
     * @param commandName name of the command to run (see ActionCommand)
     */
    public CommandCellEditorListener(String commandName) {
        // Adds nothing, so it also runs no command while the NameEditor switch is off.
        super(commandName);
    }
}
