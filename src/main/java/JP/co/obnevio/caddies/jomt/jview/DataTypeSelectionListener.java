package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the delete button of the data type dialog in step with the selected row.
 */
class DataTypeSelectionListener implements ListSelectionListener {

    private final ERDataTypeDialog dialog;

    DataTypeSelectionListener(ERDataTypeDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Acts once per finished change, not on each intermediate event while the selection is
        // still moving.
        if (!e.getValueIsAdjusting()) {
            dialog.updateDeleteButtonState();
        }
    }
}
