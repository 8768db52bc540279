/*
 * Shows an element tree as a table, with column 0 drawing the tree and the other columns showing
 * the tree table model's values per node. RowModel maps each table row to the tree row of the same
 * index and tells the table to reload whenever nodes expand, collapse or change. TreeRenderer
 * paints the whole tree, shifted so that only the requested row lands in the cell. TreeEditor
 * never edits; it forwards mouse events to the tree. Table selection is copied into the tree's
 * selection on each change.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree table of the alias view: column 0 draws the element tree row by row, the other columns
 * show the values of the AliasTreeTableModel. Clicks in the tree column expand and collapse.
 */
public class AliasTable extends JTable {

    private final TreeRenderer tree;

    public AliasTable(AliasTreeTableModel model) {
        super();
        // The tree must exist before setModel below, because the RowModel constructor registers a
        // listener on this field.
        tree = new TreeRenderer(model);
        tree.setTreeMode(ElementTree.ALIAS_MODE);
        tree.setCellRenderer(new ElementTreeCellRenderer());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        super.setModel(new RowModel(model));
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                syncTreeSelection();
            }
        });
        // The renderer and editor apply to any column whose class, as the model reports it, is
        // TreeTableModel.class.
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeEditor());
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // The tree's row height must match the table's so that the paint offset lines up; for
        // example, row 3 at height 16 shifts the drawing up by 48 pixels.
        tree.setRowHeight(getRowHeight());
    }

    /** Returns the tree drawn in column 0. */
    public ElementTree getTree() {
        return tree;
    }

    /** Returns the tree drawn in column 0; its model is the AliasTreeTableModel. */
    public ElementTree getTreeTable() {
        return tree;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JTable's own constructor calls updateUI before the tree field is assigned, hence the
        // null check.
        if (tree != null) {
            tree.updateUI();
        }
    }

    private void syncTreeSelection() {
        // Row indexes are shared by table and tree, so each selected table row gives the tree path
        // at that same index; the new paths replace the tree's whole selection.
        int[] rows = getSelectedRows();
        TreePath[] paths = new TreePath[rows.length];
        for (int i = 0; i < rows.length; i++) {
            paths[i] = tree.getPathForRow(rows[i]);
        }
        tree.setSelectionPaths(paths);
    }

    /** The tree, drawn one row at a time as the renderer of column 0. */
    private class TreeRenderer extends ElementTree implements TableCellRenderer {

        private int visibleRow;

        TreeRenderer(AliasTreeTableModel model) {
            super(model);
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            // The requested y and height are ignored. The tree spans the full table height from y
            // 0, so every row is laid out and paint can pick one.
            super.setBounds(x, 0, w, AliasTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            // Shifts the drawing up by the row's offset, so the row chosen in
            // getTableCellRendererComponent falls inside this cell's clip.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            // Kept only for the next paint call, which the table makes right after asking for the
            // renderer.
            visibleRow = row;
            return this;
        }
    }

    /** Passes clicks in column 0 to the tree, so that they expand and collapse nodes. */
    private class TreeEditor extends AbstractCellEditor implements TableCellEditor {

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                // Makes x relative to column 0's left edge, because the tree draws from its own
                // origin. y needs no change since the tree starts at 0 and is as tall as the
                // table.
                int x = me.getX() - getCellRect(0, 0, true).x;
                MouseEvent forwarded = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
                        x, me.getY(), me.getClickCount(), me.isPopupTrigger());
                tree.dispatchEvent(forwarded);
            }
            // Always false, so the table never enters editing; the tree has already handled the
            // click.
            return false;
        }
    }

    /** The rows of the table are the visible rows of the tree. */
    private class RowModel extends AbstractTableModel {

        private final AliasTreeTableModel model;

        RowModel(AliasTreeTableModel model) {
            this.model = model;
            // Expanding or collapsing changes which nodes are visible rows and so shifts every row
            // after it, so the whole table reloads.
            tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }
            });
            model.addTreeModelListener(new javax.swing.event.TreeModelListener() {
                public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
                    fireTableDataChanged();
                }

                public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
                    fireTableDataChanged();
                }
            });
        }

        /**
         * Null for a row the tree does not have; the callers below then answer null or false, or
         * do nothing.
         */
        private Object nodeForRow(int row) {
            TreePath path = tree.getPathForRow(row);
            return path == null ? null : path.getLastPathComponent();
        }

        public int getRowCount() {
            return tree.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            Object node = nodeForRow(row);
            return node == null ? null : model.getValueAt(node, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            Object node = nodeForRow(row);
            return node != null && model.isCellEditable(node, column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Object node = nodeForRow(row);
            if (node != null) {
                model.setValueAt(value, node, column);
            }
        }
    }
}
