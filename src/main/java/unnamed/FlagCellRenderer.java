package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer of a Boolean table column. Its flag records that the check box was used.
 */
public class FlagCellRenderer extends JCheckBox implements TableCellRenderer {

    /** Whether the check box was used. */
    private boolean flag = false;

    /**
     * Creates the renderer.
     */
    public FlagCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // The renderer itself is the check box, so FlagActionListener hears clicks on this one
        // shared component.
        addActionListener(new FlagActionListener(this));
    }

    /**
     * @param flag whether the check box was used
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Shows the cell's Boolean value as a check mark.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Anything but Boolean.TRUE, null included, shows unchecked.
        setSelected(Boolean.TRUE.equals(value));
        // One component paints every cell, so colours and the enabled state are set again on each
        // call. Otherwise the previous cell's look would leak into the next.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setEnabled(table.isEnabled());
        return this;
    }
}
