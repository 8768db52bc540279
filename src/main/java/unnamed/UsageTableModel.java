package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * Model of the usage table: only the name column is editable.
 */
public class UsageTableModel extends DefaultTableModel {

    /** Panel that shows the table. */
    private final UsageTablePanel owner;

    /**
     * @param owner panel that shows the table
     */
    public UsageTableModel(UsageTablePanel owner) {
        this.owner = owner;
    }

    /**
     * Only cells under the name header are editable, and only while the panel is enabled.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return owner.isEnabled() && getColumnName(column).equals(
            AbstractPropertyPanel.translate("projectview.table.header.name.label"));
    }
}
