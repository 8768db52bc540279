package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table of project entries whose name column can be edited.
 */
public class ProjectTablePanel extends JPanel {

    private final ProjectTableModel model = new ProjectTableModel(this);
    private final JTable table = new JTable(model);

    public ProjectTablePanel(Object[] columnNames) {
        super(new BorderLayout());
        model.setColumnIdentifiers(columnNames);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Appends a row. */
    public void addRow(Object[] row) {
        model.addRow(row);
    }
}
