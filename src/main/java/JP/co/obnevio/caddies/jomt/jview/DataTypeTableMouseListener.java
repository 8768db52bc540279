package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the data type table: a double click edits the data type, a click on the
 * default mark makes it the default data type.
 */
class DataTypeTableMouseListener extends MouseAdapter {

    private final ERDataTypeDialog dialog;

    DataTypeTableMouseListener(ERDataTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The first click of a double click has already run the single-click path; return keeps
        // the second click from running it again.
        if (e.getClickCount() >= 2) {
            dialog.editSelectedDataType();
            return;
        }
        DataTypeTable table = dialog.dataTypeTable;
        int row = table.getSelectedRow();
        // Uses the table's selection, which the mouse press has already moved, rather than the
        // click point.
        boolean onMark = table.getSelectedColumn() == table.getTypeColumnIndex();
        dialog.setDefaultDataType();
        // Only a selected row clicked on the mark column moves the mark.
        if (row >= 0 && onMark) {
            table.setFixedRowCount(row);
        }
    }
}
