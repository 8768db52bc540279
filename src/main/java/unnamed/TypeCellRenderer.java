package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of a type column: shows a type expression or typed text by its display name.
 */
public class TypeCellRenderer extends DefaultTableCellRenderer {

    /**
     * Shows the value's display name.
     */
    @Override
    protected void setValue(Object value) {
        // Instead of the value's toString, the cell shows the display name JomtUtil gives.
        setText(JomtUtil.getDisplayName(value));
    }
}
