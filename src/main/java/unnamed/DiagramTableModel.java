package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the project view lists: rows of diagrams or elements, a check column of
 * Booleans, a name column used as the default sort key, and row moves for reordering.
 */
public class DiagramTableModel extends DefaultTableModel {

    /** Index of the column holding the element shown by name, -1 when unknown. */
    private int nameColumn = -1;

    /**
     * Creates an empty model; columns are added with addColumn.
     */
    public DiagramTableModel() {
        super();
    }

    /**
     * Creates a model holding the given rows under the given headers.
     */
    public DiagramTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /**
     * Sets the column that holds the named elements.
     */
    public void setNameColumn(int column) {
        nameColumn = column;
    }

    /**
     * Returns the column that holds the named elements.
     */
    public int getNameColumn() {
        return nameColumn;
    }

    /**
     * A column is typed by its first non-null value, so Boolean columns show check boxes.
     */
    @Override
    public Class getColumnClass(int column) {
        // An empty table or a column of nulls reports Object, and a mixed column takes the type of
        // its earliest non-null row.
        for (int row = 0; row < getRowCount(); row++) {
            Object value = getValueAt(row, column);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }

    /**
     * Only check boxes can be edited.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // Editability follows the cell's value, not the column: any Boolean cell can be edited,
        // whatever the column class says.
        return getValueAt(row, column) instanceof Boolean;
    }

    /**
     * Sorts the rows by the display text of the given column; a negative index sorts by the name
     * column.
     */
    public void sortByColumn(int column) {
        // A negative index falls back to the name column. If that is unset (-1) or out of range,
        // nothing is sorted and no event is fired.
        final int key = column < 0 ? nameColumn : column;
        if (key < 0 || key >= getColumnCount()) {
            return;
        }
        // Sorts the row vectors in place, ignoring case. Collections.sort is stable, so rows with
        // equal text keep their order.
        Collections.sort(dataVector, new Comparator() {
            public int compare(Object o1, Object o2) {
                return textOf(((Vector) o1).elementAt(key)).compareToIgnoreCase(
                        textOf(((Vector) o2).elementAt(key)));
            }
        });
        fireTableDataChanged();
    }

    private static String textOf(Object value) {
        if (value == null) {
            return "";
        }
        String text = ElementAliases.getDisplayName(value);
        // Values without a display name fall back to toString, and null sorts as the empty string,
        // ahead of any text.
        return text != null ? text : value.toString();
    }

    /**
     * Moves the given row one place up.
     */
    public void moveRowUp(int row, Object[] data) {
        // Row 0 and rows outside the table are left where they are.
        if (row > 0 && row < getRowCount()) {
            moveRow(row, row, row - 1);
        }
    }

    /**
     * Moves the given row one place down.
     */
    public void moveRowDown(int row, Object[] data) {
        // The last row and rows outside the table are left where they are, and an empty table does
        // nothing.
        if (row >= 0 && row < getRowCount() - 1) {
            moveRow(row, row, row + 1);
        }
    }

    /**
     * Tells the listeners that rows were added, removed or changed.
     */
    public void fireRowsUpdated() {
        fireTableDataChanged();
    }
}
