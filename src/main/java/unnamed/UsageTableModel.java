package unnamed;

/**
 * Model of the usage table: the name column is editable (as in ProjectTableModel), and only
 * while the panel is enabled.
 */
public class UsageTableModel extends ProjectTableModel {

    /** Panel that shows the table. */
    private final UsageTablePanel owner;

    /**
     * @param owner panel that shows the table
     */
    public UsageTableModel(UsageTablePanel owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A disabled panel makes every cell read-only, whatever the base model allows.
        return owner.isEnabled() && super.isCellEditable(row, column);
    }
}
