/*
 * Shows the model's matrix diagrams, taken from ModelDiagrams, as rows of a single-selection
 * JTable holding the diagram and its parent's qualified name, with a leading Boolean check column
 * when the panel is built checkable. The checkable flag fixes the column layout once, and
 * buildRowData, updateColumnWidths, the select methods and getCheckedItems all branch on it to
 * find the check and diagram cells. refreshData rebuilds every row from the current diagram list,
 * moveRowUp and moveRowDown reorder rows through the table model, and getCheckedItems hands back
 * the diagram objects in table order.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * 図一覧パネルクラス。
 *
 */
public class DiagramListPanel extends TableViewPanel {

    /**
     * コンストラクタ。
     *
     * @param checkable チェックボックスの有無
     */
    public DiagramListPanel(boolean checkable) {
        this.checkable = checkable;
        setLayout(new BorderLayout());
        initTable();
        scrollPane = new JScrollPane(table);
        add(scrollPane);
    }

    /**
     * テーブルモデルを初期化する。
     */
    private void initTable() {
        // The header array chosen here fixes the column order that buildRowData fills and
        // getCheckedItems reads: check, name, parent when checkable, else name, parent.
        if (checkable) {
            headers = new String[] { CHECK_COLUMN_HEADER, NAME_HEADER, PARENT_HEADER };
        } else {
            headers = new String[] { NAME_HEADER, PARENT_HEADER };
        }
        Object[][] data = buildRowData(headers.length);
        tableModel = new unnamed.DiagramTableModel(data, headers);
        table = new JTable(tableModel);
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(true);
        table.setRowSelectionAllowed(true);
        // Tells the model which column holds the diagrams, looked up by the name header so it is 1
        // in checkable mode and 0 otherwise.
        tableModel.setNameColumn(findColumnIndex(table, NAME_HEADER));
        
        // Registers this panel for mouse events on the column header.
        table.getTableHeader().addMouseListener(this);
    }

    /**
     * テーブルのデータを更新する。
     *
     */
    public void refreshData() {
        // Guards against use before initTable has set the headers.
        if (headers == null) {
            return;
        }
        Object[][] data = buildRowData(headers.length);
        tableModel.setDataVector(data, headers);
        // Widths are reapplied after setDataVector, which replaces the columns with the new header
        // array.
        updateColumnWidths();
    }

    /**
     * テーブルの列幅を更新する。
     *
     */
    private void updateColumnWidths() {
        // Columns are found by header text, so the widths land on the right columns even if their
        // view order has changed; for example, the name column gets 300 wherever it sits.
        if (checkable) {
            int check = table.getColumnModel().getColumnIndex(
                    CHECK_COLUMN_HEADER);
            int name = table.getColumnModel().getColumnIndex(NAME_HEADER);
            int parent = table.getColumnModel().getColumnIndex(PARENT_HEADER);
            table.getColumnModel().getColumn(check)
                    .setPreferredWidth(120);
            table.getColumnModel().getColumn(name)
                    .setPreferredWidth(300);
            table.getColumnModel().getColumn(parent)
                    .setPreferredWidth(600);
        }
    }

    /**
     * テーブルのデータを作成する。
     *
     * @param dim デメンション
     *
     * @return 行データ
     */
    private Object[][] buildRowData(int dim) {
        // A null or empty diagram list leaves newData null, which is what the method then returns.
        List diags = ModelDiagrams.getMatrixDiagrams();
        Object[][] newData = null;

        if (diags != null && diags.size() != 0) {
            int row = 0;
            newData = new Object[diags.size()][dim];
            for (Iterator i = diags.iterator(); i.hasNext();) {
                UMatrixDiagram diag = (UMatrixDiagram) i.next();
                if (checkable) {
                    // Every row starts checked, so a fresh or refreshed table reports all diagrams
                    // from getCheckedItems until the user unchecks some.
                    newData[row][0] = new Boolean(true);
                    newData[row][1] = diag;
                    // The parent shown is the SimpleDiagram's parent, rendered as a "::"-joined
                    // path by getQualifiedName.
                    SimpleDiagram sd = (SimpleDiagram) SimpleUmlUtil
                            .getSimpleUml(diag);
                    newData[row][2] = getQualifiedName(sd.getParent());
                } else {
                    newData[row][0] = diag;
                    SimpleDiagram sd = (SimpleDiagram) SimpleUmlUtil
                            .getSimpleUml(diag);
                    newData[row][1] = getQualifiedName(sd.getParent());
                }
                row++;
            }
        }

        return newData;
    }

    /**
     * すべて選択する。
     *
     */
    @Override
    public void selectAll() {
        // Only a checkable table has a Boolean column to set.
        if (!checkable) {
            return;
        }
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(new Boolean(true), i, 0);
        }
    }

    /**
     * 選択を解除する。
     *
     */
    public void deselectAll() {
        if (!checkable) {
            return;
        }
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(new Boolean(false), i, 0);
        }
    }

    /**
     * 選択図要素の順番を上に変更する。
     *
     */
    public void moveRowUp() {
        int selectedRow = table.getSelectedRow();
        // Covers both no selection, where getSelectedRow gives -1, and the first row, which cannot
        // move higher.
        if (selectedRow < 1) {
            return;
        }
        // The row's values are copied before the move so the model can place them at the new
        // position.
        Object[] data = new Object[headers.length];
        for (int j = 0; j < data.length; j++) {
            data[j] = table.getValueAt(selectedRow, j);
        }
        tableModel.moveRowUp(selectedRow, data);
        // Moves the selection with the row so that repeated calls keep shifting the same diagram.
        selectCell(selectedRow - 1, 0);
        table.repaint();
    }

    /**
     * 指定された位置のセルを選択する。
     *
     * @param row 行
     * @param col 列
     */
    private void selectCell(int row, int col) {
        // Out-of-range rows or columns are ignored rather than passed to the selection calls.
        if (row < 0 || row >= table.getRowCount()) {
            return;
        }

        if (col < 0 || col >= table.getColumnCount()) {
            return;
        }

        table.setColumnSelectionInterval(col, col);
        table.setRowSelectionInterval(row, row);
        // Scrolls the newly selected cell into view after a move.
        table.scrollRectToVisible(table.getCellRect(row, col, false));
    }

    /**
     * 選択図要素の順番を下に変更する。
     *
     */
    public void moveRowDown() {
        DefaultListSelectionModel model = (DefaultListSelectionModel) table
                .getSelectionModel();
        int selectedRow = table.getSelectedRow();
        // Returns when nothing is selected or the last row is selected, since neither can move
        // down.
        if (selectedRow < 0 || selectedRow == table.getRowCount() - 1) {
            return;
        }
        Object[] data = new Object[headers.length];
        for (int j = 0; j < data.length; j++) {
            data[j] = table.getValueAt(selectedRow, j);
        }
        tableModel.moveRowDown(selectedRow, data);
        selectCell(selectedRow + 1, 0);
        table.repaint();
    }

    /**
     * チェックされていたアイテムのリストを返す。
     *
     * @return チェックされていたアイテムのリスト
     */
    @Override
    public List getCheckedItems() {
        // For example, with rows [true, D1, p], [false, D2, q] the checkable branch returns [D1];
        // without checkboxes every row's diagram is returned.
        List items = new ArrayList();
        if (checkable) {
            for (int i = 0; i < table.getRowCount(); i++) {
                Object[] data = getRowValues(i);
                if (((Boolean) data[0]).booleanValue()) {
                    items.add(data[1]);
                }
            }
        } else {
            for (int i = 0; i < table.getRowCount(); i++) {
                Object[] data = getRowValues(i);
                items.add(data[0]);
            }
        }
        return items;
    }

    /**
     * 指定された行の値を返す。
     *
     * @param row 行番号
     * @return 指定された行の値
     */
    private Object[] getRowValues(int row) {
        // Values are read through the model with model column indices, so index 0 is the check
        // column and index 1 the diagram in checkable mode.
        Object[] data = new Object[table.getColumnCount()];
        for (int j = 0; j < table.getColumnCount(); j++) {
            data[j] = tableModel.getValueAt(row, j);
        }
        return data;
    }

    /**
     * 要素の親を含む名前を返す。既定スキーマのパッケージは名前に含めない。
     */
    protected String getQualifiedName(UModelElement model) {
        // Builds the path from the outermost namespace inward; for C inside B inside A it yields
        // "A::B::C".
        String path = "";
        if (model != null) {
            String name = model.getNameString();
            path = name;
            // A package flagged as the default schema contributes no name, and its namespace's
            // path is returned in its place.
            if (model instanceof UPackage
                    && ((SimplePackage) SimpleUmlUtil.getSimpleUml(model))
                            .isDefaultSchema()) {

                return getQualifiedName(model.getNamespace());
            }
            if (model.getNamespace() != null) {
                path = getQualifiedName(model.getNamespace())
                        + "::" + path;
            }
        }
        return path;
    }

    /**
     * Set once in the constructor; every method that touches the check column reads it.
     */
    private boolean checkable = false;

    /**
     * A blank header keeps the check column unlabeled while still letting updateColumnWidths find
     * it by name.
     */
    private static final String CHECK_COLUMN_HEADER = " ";

    private static final String NAME_HEADER = getResourceString("projectview.table.header.name.label");

    private static final String PARENT_HEADER = getResourceString("projectview.table.header.parent.label");

}
