package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the read-only elements table: elements are shown by name.
 */
class ReadOnlyCellRenderer extends DefaultTableCellRenderer {

    /**
     * @param dialog dialog that shows the table
     */
    ReadOnlyCellRenderer(ReadOnlyElementsDialog dialog) {
        super();
    }

    @Override
    protected void setValue(Object value) {
        // Search results are unwrapped first, so they show by their element's name like plain
        // elements.
        if (value instanceof SearchResultItem) {
            value = ((SearchResultItem) value).getElement();
        }
        if (value instanceof UModelElement) {
            setText(((UModelElement) value).getNameString());
        } else {
            // A null cell shows as empty text.
            setText(value == null ? "" : value.toString());
        }
    }
}
