package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JTable;

import unnamed.ToolBarItem;

/**
 * Holds the table of a table view; for a tree table, also its tree.
 */
public class TableHolder implements ElementTreeHolder, ToolBarItem {

    private final JTable table;

    public TableHolder(JTable table) {
        this.table = table;
    }

    /** Returns the table. */
    public JTable getTable() {
        return table;
    }

    /** Returns the tree of a tree table, or null. */
    public ElementTree getElementTree() {
        // Only an AliasTable has a tree; any other table gives null.
        return table instanceof AliasTable ? ((AliasTable) table).getTree() : null;
    }
}
