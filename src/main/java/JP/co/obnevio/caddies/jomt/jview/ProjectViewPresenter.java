package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Panel of a list view: a table whose rows stand for model elements.
 */
public abstract class ProjectViewPresenter extends JPanel {

    /** True while refresh fills the table again: the rows it selects again are no new choice. */
    protected boolean refreshing = false;

    protected ProjectViewPresenter() {
        super(new BorderLayout());
    }

    /** Returns whether refresh is filling the table again. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Returns the table. */
    public abstract JTable getTable();

    /** Returns the element shown in the row. */
    protected abstract Object getRowElement(int row);

    /**
     * Fills the table again from the project.
     *
     * @param keepSelection whether the selected elements stay selected
     */
    public abstract void refresh(boolean keepSelection);

    /** Returns the component that receives the mouse and keys: the table. */
    public JComponent getComponent() {
        return getTable();
    }

    /** Returns the element of the selected row, or null. */
    public Object getSelectedValue() {
        int row = getTable().getSelectedRow();
        // The selected row is a view index; it is converted to a model index, so a sorted or
        // filtered table still gives the right element.
        return row < 0 ? null : getRowElement(getTable().convertRowIndexToModel(row));
    }

    /** Returns the elements of the selected rows. */
    public List getSelectedItems() {
        List items = new ArrayList();
        int[] rows = getTable().getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Each row is converted the same way. The list keeps the order of getSelectedRows and
            // is empty when nothing is selected.
            items.add(getRowElement(getTable().convertRowIndexToModel(rows[i])));
        }
        return items;
    }

    /** Selects the row with the given index. */
    public void selectRow(int rowIndex) {
        JTable table = getTable();
        // Indexes outside the table's rows are ignored rather than passed on, where the table
        // would throw.
        if (rowIndex >= 0 && rowIndex < table.getRowCount()) {
            table.setRowSelectionInterval(rowIndex, rowIndex);
            // Column 0, with spacing, gives a rectangle for scrolling the whole row into view.
            table.scrollRectToVisible(table.getCellRect(rowIndex, 0, true));
        }
    }
}
