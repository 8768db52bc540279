package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel with a table in which only one column, named columnName, is editable.
 */
public class TableOwner extends JPanel {

    /** Header of the editable column. */
    final String columnName;

    /** The table. */
    protected final JTable table;

    /**
     * @param columns headers of the columns
     * @param columnName header of the editable column
     */
    public TableOwner(String[] columns, String columnName) {
        super(new BorderLayout());
        this.columnName = columnName;
        // The model is given this panel while it is still being built, so columnName has to be set
        // first. Columns go into the model before the JTable is made from it.
        EditableTableModel model = new EditableTableModel(this);
        for (int i = 0; i < columns.length; i++) {
            model.addColumn(columns[i]);
        }
        table = new JTable(model);
        add(new JScrollPane(table));
    }
}
