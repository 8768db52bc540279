/*
 * Renders the remain-base column with one shared check box that is reconfigured for each cell. A
 * cell is checked only when its value is Boolean.TRUE. The box is greyed out when the owner's item
 * for that row is not editable, and it takes the table's selection colours.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer of the remain-base column, greyed out on rows that cannot be changed.
 */
public class RemainBaseCellRenderer extends JCheckBox implements TableCellRenderer {

    private final ConflictTablePanel owner;

    public RemainBaseCellRenderer(ConflictTablePanel owner) {
        this.owner = owner;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        ConflictItem item = owner.getItemAt(row);
        // A row with no item is treated as editable.
        setEnabled(item == null || item.isEditable());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
