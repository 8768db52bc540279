package unnamed;

import java.awt.event.ActionListener;

/**
 * Table tab whose add button, after its command, starts editing the new row's name.
 */
public abstract class EditableTablePane extends ProjectViewTablePanel {

    @Override
    protected ActionListener createAddAction(String command) {
        // Passes this pane so the action can start editing the new row after the command.
        return new TableEditAction(this, command);
    }
}
