package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Property tab listing elements of the selected element in a table, one row each, with the name in
 * the first column. Edited cells are stored through the "ModelUpdate" command; the add and delete
 * buttons run the subclass's commands.
 */
public abstract class ProjectViewTablePanel extends AbstractPropertyPanel {

    /** Header key of the name column, the first column of every such table. */
    protected static final String NAME_HEADER = "projectview.table.header.name.label";

    /** The table. */
    protected JTable table = null;

    /** Model of the table. */
    protected DefaultTableModel tableModel = null;

    /** Element of each row, in row order. */
    protected final List rowElements = new ArrayList();

    /**
     * One listener shared by the edits of this table. Each finished edit sends SingleLineField's
     * update command.
     */
    private final CellEditCommandListener updateListener =
        new CellEditCommandListener(SingleLineField.UPDATE_COMMAND);

    /**
     * Creates a tab without an element.
     */
    public ProjectViewTablePanel() {
        super();
    }

    /**
     * @return header keys of the columns; the first is NAME_HEADER
     */
    protected abstract String[] getColumnKeys();

    /**
     * @return the elements to list, one per row
     */
    protected abstract List loadRowElements();

    /**
     * @param element element of a row
     * @return the cell values of its row
     */
    protected abstract Object[] getRowValues(Object element);

    /**
     * @return class of the row elements, given to the model parameters
     */
    protected abstract Class getElementClass();

    /**
     * @return name of the command of the add button, or null for no add button
     */
    protected String getCreateCommand() {
        return null;
    }

    /**
     * @return name of the command of the delete button, or null for no delete button
     */
    protected String getDeleteCommand() {
        return null;
    }

    /**
     * @return the TableEditKeyListener type of the rows (Enter adds a row), or -1 for none
     */
    protected int getEditorType() {
        return -1;
    }

    /**
     * @return the table model; by default only the name column is editable
     */
    protected DefaultTableModel createTableModel() {
        return new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only column 0 is editable by default; subclasses override createTableModel to
                // allow more.
                return column == 0;
            }
        };
    }

    /**
     * @param command command of the add button
     * @return the action of the add button, which then edits the new row's name
     */
    protected ActionListener createAddAction(String command) {
        return new AddRowAction(this, command);
    }

    @Override
    protected void buildComponents() {
        tableModel = createTableModel();
        String[] keys = getColumnKeys();
        for (int i = 0; i < keys.length; i++) {
            // Headers are translated once, at build time, and the column order follows
            // getColumnKeys.
            tableModel.addColumn(translate(keys[i]));
        }
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        // Typing in a selected cell starts its editor and gives that editor the focus.
        table.setSurrendersFocusOnKeystroke(true);
        // This works with no rows, because the editor comes from the column class.
        // DefaultTableModel reports Object for every column, so this one shared default editor
        // hears edits in any row or column.
        table.getCellEditor(0, 0).addCellEditorListener(updateListener);
        // Enter-adds-row key handling is added only when a subclass names an editor type.
        if (getEditorType() >= 0) {
            TableEditKeyListener keyListener = new TableEditKeyListener();
            keyListener.setColumn(0);
            keyListener.setEditorType(getEditorType());
            keyListener.setTable(table);
            // The key listener gets the live row list, which refreshContents refills in place.
            keyListener.setItems(rowElements);
            table.addKeyListener(keyListener);
        }
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.addMouseListener(new TableMouseListener(this, table));

        // The buttons share one row equally. The panel stays empty when neither command is set.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        if (getCreateCommand() != null) {
            JButton addButton = new JButton(translate("projectview.button.add.label"));
            addButton.addActionListener(createAddAction(getCreateCommand()));
            buttonPanel.add(addButton);
        }
        if (getDeleteCommand() != null) {
            JButton deleteButton = new JButton(translate("projectview.button.delete.label"));
            deleteButton.addActionListener(new ActionCommand(getDeleteCommand()));
            buttonPanel.add(deleteButton);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        add(panel);
    }

    /**
     * Lists the rows again and observes each row element.
     */
    @Override
    protected void refreshContents() {
        build();
        // Controls stay disabled while the rows are rebuilt and are enabled again at the end.
        setControlsEnabled(false);
        // An open editor is dropped without committing, so a half-typed value is not written into
        // a row that is being replaced.
        if (table.isEditing()) {
            table.removeEditor();
        }
        // Observers come off the old rows before the list is replaced; otherwise the old elements
        // would keep notifying this panel.
        stopObservingRows();
        rowElements.clear();
        rowElements.addAll(loadRowElements());
        // Clearing rows keeps the columns. Rows are re-added in rowElements order, so table row i
        // is always element i.
        tableModel.setRowCount(0);
        for (int i = 0; i < rowElements.size(); i++) {
            Object element = rowElements.get(i);
            tableModel.addRow(getRowValues(element));
            // Only UElements are observed. Other row objects are listed but not followed.
            if (element instanceof UElement) {
                ((UElement) element).addObserver(observer);
            }
        }
        // Old selection indices no longer match the new rows, so the selection is cleared.
        table.clearSelection();
        table.repaint();
        setControlsEnabled(true);
    }

    @Override
    public void removeObserver() {
        super.removeObserver();
        // Row elements were registered apart from the panel's own element, so they are removed
        // here as well.
        stopObservingRows();
    }

    private void stopObservingRows() {
        for (int i = 0; i < rowElements.size(); i++) {
            if (rowElements.get(i) instanceof UElement) {
                ((UElement) rowElements.get(i)).deleteObserver(observer);
            }
        }
    }

    /**
     * Returns one set of model parameters per row, with the values shown (or being typed).
     */
    @Override
    public List getItems() {
        List items = new ArrayList();
        for (int i = 0; i < rowElements.size(); i++) {
            // One set per row in rowElements order, so item i belongs to row i.
            ModelParameters params = new ModelParameters(rowElements.get(i), 1, getElementClass());
            putRowValues(params, i);
            items.add(params);
        }
        return items;
    }

    /**
     * Puts the row's values into the parameters; by default its name as "n0".
     */
    protected void putRowValues(ModelParameters params, int row) {
        // String.valueOf turns a null cell into "null" rather than failing.
        params.put("n0", String.valueOf(getCellValue(row, 0)));
    }

    /**
     * @return the cell's value, or the value being typed into it
     */
    protected Object getCellValue(int row, int column) {
        // While the cell is being edited, the typed text is taken, because the model only receives
        // it when editing stops.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            return table.getCellEditor().getCellEditorValue();
        }
        return table.getValueAt(row, column);
    }

    /**
     * @return the elements of the selected rows
     */
    public Iterator getSelectedItems() {
        List items = new ArrayList();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selected view rows index rowElements directly. This holds only while the table is
            // neither sorted nor filtered.
            items.add(rowElements.get(rows[i]));
        }
        return items.iterator();
    }
}
