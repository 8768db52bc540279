/*
 * Listens to the column model of the data type table: when a change of the selected column
 * settles, it asks the dialog to re-check its delete button, and it ignores every other column
 * event.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Keeps the delete button of the data type dialog in step when the selected cell moves.
 */
class DataTypeColumnListener implements TableColumnModelListener {

    private final ERDataTypeDialog dialog;

    DataTypeColumnListener(ERDataTypeDialog dialog) {
        this.dialog = dialog;
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
        // Skips the interim events of a selection that is still changing, so the button is
        // re-checked once per finished change.
        if (!e.getValueIsAdjusting()) {
            dialog.updateDeleteButtonState();
        }
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }
}
