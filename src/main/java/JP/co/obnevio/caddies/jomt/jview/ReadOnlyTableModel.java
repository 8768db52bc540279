package JP.co.obnevio.caddies.jomt.jview;

import unnamed.DiagramTableModel;

/**
 * Table model of the read-only elements dialog: sortable, with no editable cell.
 */
class ReadOnlyTableModel extends DiagramTableModel {

    /**
     * @param dialog dialog that shows the table
     * @param columnCount number of columns the dialog adds; the first holds the elements
     */
    ReadOnlyTableModel(ReadOnlyElementsDialog dialog, int columnCount) {
        super();
        // Column 0, the one holding the elements, is the name column.
        setNameColumn(0);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is ever editable.
        return false;
    }
}
