package JP.co.obnevio.caddies.jomt.jview;

/**
 * A tree whose nodes have column values: the model of a tree table. Column 0 is the tree.
 */
public interface TreeTableModel extends javax.swing.tree.TreeModel {

    /** Returns the number of columns. */
    int getColumnCount();

    /** Returns the header of the column. */
    String getColumnName(int column);

    /** Returns the class of the column's values; TreeTableModel.class for the tree column. */
    Class getColumnClass(int column);

    /** Returns the value of the node in the column. */
    Object getValueAt(Object node, int column);

    /** Whether the node's value in the column can be edited. */
    boolean isCellEditable(Object node, int column);

    /** Sets the node's value in the column. */
    void setValueAt(Object value, Object node, int column);
}
