package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.DiagramTableModel;
import unnamed.ElementAliases;

/**
 * The list of the project's diagrams: name, type and owner, with an optional check column.
 */
public class DiagramListPane extends ProjectViewPresenter {

    private final boolean showType;
    private final boolean showParent;
    private final boolean checkable;
    private final DiagramTableModel model = new DiagramTableModel();
    private final JTable table = new JTable(model);

    /**
     * @param showType whether a column shows the diagram type
     * @param showParent whether a column shows the owner's qualified name
     * @param checkable whether the first column is a check box
     */
    public DiagramListPane(boolean showType, boolean showParent, boolean checkable) {
        this.showType = showType;
        this.showParent = showParent;
        this.checkable = checkable;
        // The check column comes first, which moves the name column to index 1.
        if (checkable) {
            model.addColumn(" ");
        }
        // The column order must match the order in which fill builds each row.
        model.addColumn(TableViewPanel.getResourceString("projectview.table.header.name.label"));
        model.setNameColumn(checkable ? 1 : 0);
        if (showType) {
            model.addColumn(TableViewPanel.getResourceString("projectview.table.header.type.label"));
        }
        if (showParent) {
            model.addColumn(TableViewPanel.getResourceString("projectview.table.header.parent.label"));
        }
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setDefaultRenderer(Object.class, new ElementCellRenderer());
        add(new JScrollPane(table), BorderLayout.CENTER);
        // The first fill selects nothing.
        refresh(false);
    }

    public JTable getTable() {
        return table;
    }

    /** Returns the table, whose selection model reports the chosen diagrams. */
    public JTable getSelectionComponent() {
        return table;
    }

    protected Object getRowElement(int row) {
        // Out-of-range rows, such as -1, give null instead of throwing.
        return row >= 0 && row < model.getRowCount() ? model.getValueAt(row, model.getNameColumn()) : null;
    }

    /**
     * Lists the diagrams of the current project again.
     */
    public void refresh(boolean keepSelection) {
        // refreshing stays true while the rows are rebuilt, and finally clears it even if filling
        // fails.
        refreshing = true;
        try {
            // The selection is read before the rows are cleared.
            fill(keepSelection ? getSelectedItems() : new ArrayList());
        } finally {
            refreshing = false;
        }
    }

    /** Fills the table with the diagrams and selects the rows of those given. */
    private void fill(List selected) {
        List diagrams = ModelDiagrams.getDiagrams();
        // Clearing the rows also drops check states; every refresh starts with all boxes
        // unchecked.
        model.setRowCount(0);
        for (int i = 0; i < diagrams.size(); i++) {
            UDiagram diagram = (UDiagram) diagrams.get(i);
            List row = new ArrayList();
            if (checkable) {
                row.add(Boolean.FALSE);
            }
            row.add(diagram);
            if (showType) {
                row.add(diagram.getDiagramType());
            }
            if (showParent) {
                row.add(qualifiedName(diagram.getNamespace()));
            }
            model.addRow(row.toArray());
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            // Diagrams that no longer exist simply drop out of the selection.
            if (selected.contains(getRowElement(row))) {
                // Model rows are converted to view rows in case the table is sorted.
                int viewRow = table.convertRowIndexToView(row);
                table.addRowSelectionInterval(viewRow, viewRow);
            }
        }
    }

    private static String qualifiedName(UModelElement element) {
        // A namespace-free element and the top namespace give "", so the top namespace's name
        // never appears: a diagram in Q inside P under it shows "P::Q".
        if (element == null || element.getNamespace() == null) {
            return "";
        }
        String parent = qualifiedName(element.getNamespace());
        String name = ElementAliases.getDisplayName(element);
        return parent.length() == 0 ? name : parent + "::" + name;
    }
}
