package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.util.Searchable;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the type column of the element list: shows the kind of the element in the cell.
 */
public class TypeCellRenderer extends DefaultTableCellRenderer {

    /**
     * @param panel element list that shows the column
     */
    public TypeCellRenderer(ElementListPanel panel) {
        // The panel is not kept. Rendering depends only on the cell value.
        super();
    }

    @Override
    protected void setValue(Object value) {
        // Searchable values show their type string, other values their text, and null gives an
        // empty cell.
        if (value instanceof Searchable) {
            setText(((Searchable) value).getSearchableTypeString());
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
