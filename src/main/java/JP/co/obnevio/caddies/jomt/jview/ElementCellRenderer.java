/*
 * Renders table cells, swapping any UElement value for its display name from ElementAliases before
 * the default renderer formats it. Any other value passes through unchanged.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import unnamed.ElementAliases;

/**
 * Table cell renderer that shows model elements by their display name.
 */
public class ElementCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // If the display name is null, the default renderer gets null and shows an empty cell.
        Object shown = value instanceof UElement ? ElementAliases.getDisplayName(value) : value;
        return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
    }
}
