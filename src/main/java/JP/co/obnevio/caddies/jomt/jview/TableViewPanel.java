package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

/**
 * Base of the project view's table panels: a table in a scroll pane, its model and headers,
 * header clicks that sort, and a check column that can be set for every row.
 */
public abstract class TableViewPanel extends JPanel implements MouseListener {

    /** The table. */
    protected JTable table;

    /** The table's model. */
    protected unnamed.DiagramTableModel tableModel;

    /** Column headers of the table. */
    protected String[] columnNames;

    /** Column headers of the table, as used by the diagram list. */
    protected String[] headers;

    /** Scroll pane around the table. */
    protected JScrollPane scrollPane;

    /** The component whose single presses select a row (the table, once the panel is shown). */
    protected Component sourceComponent;

    /** Header text of the name column. */
    protected String nameLabel = getResourceString("projectview.table.header.name.label");

    /**
     * Returns the project view text for the key, or the key itself when there is none.
     */
    protected static String getResourceString(String key) {
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException e) {
            // A missing key gives back the key itself, so absent text shows the key instead of
            // throwing.
            return key;
        }
    }

    /**
     * Returns the project view message for the key, or the key itself when there is none.
     */
    protected static String getMessage(String key) {
        return getResourceString(key);
    }

    /**
     * Returns the index of the first column with the given header, or -1.
     */
    protected static int getColumnIndex(JTable table, String header) {
        return JomtUtil.findColumnIndex(table, header);
    }

    /**
     * Returns the index of the first column with the given header, or -1.
     */
    protected static int findColumnIndex(JTable table, String header) {
        return JomtUtil.findColumnIndex(table, header);
    }

    /**
     * Returns the index of the first column with the given header, or -1.
     */
    protected static int findColumn(JTable table, String header) {
        return JomtUtil.findColumnIndex(table, header);
    }

    /**
     * Returns the name-column values of the rows whose check box is on.
     */
    public List getCheckedItems() {
        List result = new ArrayList();
        int checkColumn = findCheckColumn();
        // With no check column or no model, the list is empty.
        if (checkColumn < 0 || tableModel == null) {
            return result;
        }
        // getValueAt takes view indices, so the model's name column is converted. It is -1 when
        // that column is not in the view.
        int nameColumn = table.convertColumnIndexToView(tableModel.getNameColumn());
        for (int row = 0; row < table.getRowCount(); row++) {
            // Only Boolean.TRUE counts; null or any other value reads as unchecked.
            if (Boolean.TRUE.equals(table.getValueAt(row, checkColumn))) {
                // When the name column is not shown, the row's view index stands in for its name.
                result.add(nameColumn >= 0 ? table.getValueAt(row, nameColumn) : Integer.valueOf(row));
            }
        }
        return result;
    }

    /**
     * Checks every row.
     */
    public void selectAll() {
        setAllChecked(true);
    }

    /**
     * Unchecks every row.
     */
    public void deselectAll() {
        setAllChecked(false);
    }

    /**
     * Checks every row.
     */
    public void checkAll() {
        setAllChecked(true);
    }

    private void setAllChecked(boolean checked) {
        int checkColumn = findCheckColumn();
        if (checkColumn < 0) {
            return;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            table.setValueAt(Boolean.valueOf(checked), row, checkColumn);
        }
    }

    private int findCheckColumn() {
        if (table == null) {
            return -1;
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            // The check column is the first whose value in row 0 is a Boolean. An empty table has
            // none, so nothing is checked or unchecked.
            if (table.getRowCount() > 0 && table.getValueAt(0, column) instanceof Boolean) {
                return column;
            }
        }
        return -1;
    }

    /**
     * A click on a column header sorts the rows by that column.
     */
    public void mouseClicked(MouseEvent e) {
        // Only header clicks sort; clicks on the table itself are ignored.
        if (!(e.getSource() instanceof JTableHeader) || tableModel == null) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        int viewColumn = header.columnAtPoint(e.getPoint());
        // A click beside the last column hits no column.
        if (viewColumn < 0) {
            return;
        }
        // The header gives a view index, which differs from the model's once columns are moved.
        tableModel.sortByColumn(header.getTable().convertColumnIndexToModel(viewColumn));
    }

    /** The table becomes the source of the presses handled by handleMousePressed. */
    @Override
    public void addNotify() {
        super.addNotify();
        // Until the panel is displayable, sourceComponent stays null.
        sourceComponent = table;
    }

    /**
     * Selects the row under a single press on the table.
     */
    public void handleMousePressed(MouseEvent e) {
        // A press below the last row gives -1 and leaves the selection as it is.
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
        }
    }

    /** Presses need no handling here. */
    public void mousePressed(MouseEvent e) {
    }

    /** Releases need no handling here. */
    public void mouseReleased(MouseEvent e) {
    }

    /** Entering needs no handling here. */
    public void mouseEntered(MouseEvent e) {
    }

    /** Exiting needs no handling here. */
    public void mouseExited(MouseEvent e) {
    }
}
