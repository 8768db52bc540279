package JP.co.obnevio.caddies.jomt.jview;

/**
 * Model of the conflict table: the remain-base check box is editable only on editable items.
 */
public class ConflictTableModel extends unnamed.DiagramTableModel {

    private final ConflictTablePanel owner;

    public ConflictTableModel(ConflictTablePanel owner, Object[][] rows, String[] columnNames) {
        super(rows, columnNames);
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the Boolean remain-base cells can ever be edited; every other column stays
        // read-only.
        if (!(getValueAt(row, column) instanceof Boolean)) {
            return false;
        }
        // A row without an item counts as editable; otherwise the item decides.
        ConflictItem item = owner.getItemAt(row);
        return item == null || item.isEditable();
    }
}
