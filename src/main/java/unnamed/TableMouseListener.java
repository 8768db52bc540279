package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Mouse listener of the area around a property table: a click there ends the current cell edit
 * (storing it) and clears the selection.
 */
public class TableMouseListener extends MouseAdapter {

    /** Panel that owns the table. */
    private final AbstractPropertyPanel panel;

    /** Table to act on. */
    private final JTable table;

    /**
     * @param panel panel that owns the table
     * @param table table to act on
     */
    public TableMouseListener(AbstractPropertyPanel panel, JTable table) {
        this.panel = panel;
        this.table = table;
    }

    /**
     * Ends the edit and clears the selection of the table.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // A disabled panel ignores clicks and leaves the edit and the selection as they are.
        if (!panel.isEnabled()) {
            return;
        }
        if (table.isEditing()) {
            // Stopping instead of cancelling keeps the typed value, and it happens before the
            // selection is cleared.
            table.getCellEditor().stopCellEditing();
        }
        table.clearSelection();
    }
}
