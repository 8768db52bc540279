/*
 * Shows conflict items as a Swing table whose optional first column is a check box marking whether
 * each item keeps its base side. The other columns show the conflict type (the item itself), kind,
 * base namespace and element, and reference namespace and element. The constructor builds rows
 * while items is still unset, so the table starts empty; setItems followed by refreshRows fills
 * it. Check changes arrive from a left click, the popup menu, or selectAll/deselectAll. applyItem
 * also spreads a change to related items, copies every item's flag back into the check column and
 * tells the owning ConflictView.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import unnamed.EditMode;
import unnamed.MenuNode;
import unnamed.MenuElementWrapper;

public class ConflictTablePanel extends TableViewPanel implements ActionListener {

    /**
     * Default layout: the check column is shown and the ordinary (non-compare) reference headers
     * are used.
     */
    public ConflictTablePanel(ConflictView rtp) {
        this(rtp, true, false);
    }

    public ConflictTablePanel(ConflictView rtp, boolean showRemainBase, boolean compareMode) {
        owner = rtp;
        showBase = showRemainBase;
        this.compareMode = compareMode;

        // With the check column the table has seven columns, with the check at index 0; without
        // it, six. compareMode only swaps the two reference headers for their compare texts, so
        // refreshRows and buildRows fill columns in the same order in both modes.
        if (showBase) {
            columnNames = new String[] { REMAIN_BASE_LABEL, CONFLICT_TYPE_LABEL, KIND_LABEL, BASE_NAMESPACE_LABEL, BASE_ELEMENT_LABEL,
                    compareMode ? COMPARE_REFERENCE_NAMESPACE_LABEL : REFERENCE_NAMESPACE_LABEL,
                    compareMode ? COMPARE_REFERENCE_ELEMENT_LABEL : REFERENCE_ELEMENT_LABEL };
        } else if (compareMode) {
            columnNames = new String[] { CONFLICT_TYPE_LABEL, KIND_LABEL, BASE_NAMESPACE_LABEL, BASE_ELEMENT_LABEL,
                    COMPARE_REFERENCE_NAMESPACE_LABEL, COMPARE_REFERENCE_ELEMENT_LABEL };
        } else {
            columnNames = new String[] { CONFLICT_TYPE_LABEL, KIND_LABEL, BASE_NAMESPACE_LABEL, BASE_ELEMENT_LABEL,
                    REFERENCE_NAMESPACE_LABEL, REFERENCE_ELEMENT_LABEL };
        }
        setLayout(new BorderLayout());
        initTable();
        scrollPane = new JScrollPane(table);
        add(BorderLayout.CENTER, scrollPane);
        // Columns keep their preferred widths and the scroll pane scrolls sideways instead of
        // squeezing them to the panel width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    protected void initTable() {
        // The table and its listeners are made only once, so a later call to initTable just
        // replaces the model and column setup without adding the listeners twice. Clicks in the
        // table body reach mouseClicked only when the check column is shown; header clicks always
        // do.
        if (table == null) {
            table = JP.co.obnevio.caddies.jomt.jutil.JomtUtil.createTable();

            table.getTableHeader().addMouseListener(this);
            if (showBase) {
                table.addMouseListener(ConflictTablePanel.this);
            }
        }

        // When called from the constructor, items is still unset, so collectRows yields no rows
        // and the model starts empty.
        Object[][] rowData = buildRows(columnNames.length);
        tableModel = new ConflictTableModel(ConflictTablePanel.this, rowData, columnNames);
        table.setModel(tableModel);
        
        // Width, editor and renderer setup look columns up by header text, so they must follow
        // setModel, which creates the columns from columnNames.
        updateColumnWidths();

        initSelectAllBox();
        initCellRenderers();
    }

    private void updateColumnWidths() {
        // 列幅調整
        if (showBase) {
            table.getColumn(REMAIN_BASE_LABEL).setPreferredWidth(90);
        }
        table.getColumn(CONFLICT_TYPE_LABEL).setPreferredWidth(200);
        table.getColumn(KIND_LABEL).setPreferredWidth(120);
        table.getColumn(BASE_NAMESPACE_LABEL).setPreferredWidth(120);
        table.getColumn(BASE_ELEMENT_LABEL).setPreferredWidth(130);
        // Only one of the two reference header sets exists, chosen by compareMode in the
        // constructor; JTable.getColumn throws IllegalArgumentException for an absent header, so
        // this branch must match that choice.
        if (compareMode) {
            table.getColumn(COMPARE_REFERENCE_NAMESPACE_LABEL).setPreferredWidth(120);
            table.getColumn(COMPARE_REFERENCE_ELEMENT_LABEL).setPreferredWidth(130);            
        } else {
            table.getColumn(REFERENCE_NAMESPACE_LABEL).setPreferredWidth(120);
            table.getColumn(REFERENCE_ELEMENT_LABEL).setPreferredWidth(130);
        }
    }

    private void initSelectAllBox() {
        selectAllBox = new JCheckBox();
        selectAllBox.setHorizontalAlignment(SwingConstants.CENTER);
        // The check box is the cell editor of the check column, so keys typed while editing a
        // check cell go to CheckBoxKeyListener with this panel.
        selectAllBox.addKeyListener(new CheckBoxKeyListener(ConflictTablePanel.this));
        if (showBase) {
            table.getColumn(REMAIN_BASE_LABEL).setCellEditor(new DefaultCellEditor(selectAllBox));
        }
    }

    private void initCellRenderers() {
        // 第1列のセクションにrendererをセットする
        ElementCellRenderer hTblCellRenderer =
            new ElementCellRenderer();
        if (showBase) {
            table.getColumn(REMAIN_BASE_LABEL).setCellRenderer(
                new RemainBaseCellRenderer(this));
        }
        table.getColumn(CONFLICT_TYPE_LABEL).setCellRenderer(hTblCellRenderer);
        table.getColumn(KIND_LABEL).setCellRenderer(hTblCellRenderer);
        table.getColumn(BASE_NAMESPACE_LABEL).setCellRenderer(hTblCellRenderer);
        table.getColumn(BASE_ELEMENT_LABEL).setCellRenderer(hTblCellRenderer);
        if (compareMode) {
            table.getColumn(COMPARE_REFERENCE_NAMESPACE_LABEL).setPreferredWidth(120);
            table.getColumn(COMPARE_REFERENCE_ELEMENT_LABEL).setPreferredWidth(130);            
        } else {
            table.getColumn(REFERENCE_NAMESPACE_LABEL).setPreferredWidth(120);
            table.getColumn(REFERENCE_ELEMENT_LABEL).setPreferredWidth(130);
        }
    }

    /**
     * A row is locked only when its conflict-type cell holds a ConflictItem that reports it is not
     * editable; any other cell value leaves the row editable.
     */
    private boolean isRowEditable(int row) {
        // 残す利用のチェックボックスを選択不可とする場合
        int column = getColumnIndex(table, CONFLICT_TYPE_LABEL);
        Object value = table.getValueAt(row, column);
        if (value instanceof ConflictItem) {
            ConflictItem item = (ConflictItem) value;
            if (item.isEditable()) {
                 return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Handles the popup menu items: an action command of "true" checks, any other command
     * unchecks. Only editable items among the selected rows are taken, and
     * ConflictItem.expandTargets turns them into the list to change. Each item then goes through
     * applyItem, so each one also triggers propagation, a row resync and an owner notice.
     */
    public void actionPerformed(ActionEvent ae) {
        boolean e = "true".equals(ae.getActionCommand());
        int[] rows = table.getSelectedRows();

        List targets = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            ConflictItem item = getItemAt(rows[i]);
            if (item.isEditable()) {
                targets.add(item);
            }
        }
        List allTargets = ConflictItem.expandTargets(targets);

        for (Iterator i = allTargets.iterator(); i.hasNext();) {
            ConflictItem item = (ConflictItem) i.next();
            applyItem(item, e);
        }
    }

    // ポップアップを見せる
    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        super.mouseClicked(mouseEvent);

        // A left click in the remain-base column flips an editable row: isRowEnabled returns the
        // inverse of the current flag. This does not return early, so the right-click checks below
        // still run.
        if (unnamed.MouseEventUtil.isLeftClick(mouseEvent) && !(mouseEvent.getSource() instanceof JTableHeader)) {
            int row = rowAt(mouseEvent.getY());
            if (columnAt(mouseEvent.getX()) == getColumnIndex(table, REMAIN_BASE_LABEL) && isRowEditable(row)) {
                applyItem(getItemAt(row), isRowEnabled(row));
            }
        }

        // 右クリック以外だたら何もしない
        if (!unnamed.MouseEventUtil.isRightClick(mouseEvent)) {
            return;
        }
        if (unnamed.MouseEventUtil.isDoubleClick(mouseEvent)) {
            return;
        }
        // ヘッダーの右クリックでは何もしない
        if (mouseEvent.getSource() instanceof JTableHeader) {
            return;
        }

        // Without Ctrl or Shift, right-clicking outside the current selection first drops it; the
        // clicked row is then added, so the menu action that follows includes that row.
        int row = rowAt(mouseEvent.getY());
        // 選択されている行以外の場合だけ行をクリア
        if (!unnamed.MouseEventUtil.isControlDown((InputEvent) mouseEvent) && !mouseEvent.isShiftDown()) {
            if (isRowUnselected(row)) {
                table.clearSelection();
            }
        }

        table.getSelectionModel().addSelectionInterval(row, row);
        EditMode menu =
            ProjectContext.windowManager.getPopupMenuManager()
                .getPopupMenu("projectview.popupmenu.conflict_table");
        MenuNode[] mn = menu.getElements();
        for (int i = 0; i < mn.length; i++) {
            if (!(mn[i] instanceof MenuElementWrapper)) {
                continue;
            }
            MenuElement m = ((MenuElementWrapper) mn[i]).getElement();
            if (!(m instanceof JMenuItem)) {
                continue;
            }
            JMenuItem mi = (JMenuItem) m;
            // The menu is shared and shown again on every right click; the contains check keeps
            // this panel from being added again, which would make actionPerformed run more than
            // once per choice.
            if (mi.getAncestorListeners() == null
                || !Arrays.asList(mi.getActionListeners()).contains(this)) {
                mi.addActionListener(this);
            }
        }
        menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    }// mouseClicked

    // 選択されている行以外なのかどうか

    private boolean isRowUnselected(int row) {
        if (table.getSelectedRows() == null) {
            return true;
        }
        for (int i = 0; i < table.getSelectedRows().length; i++) {
            if (table.getSelectedRows()[i] == row) {
                return false;
            }
        }
        return true;
    }

    /**
     * Derives the row from pixel height, taking every row to be table.getRowHeight() tall; with a
     * height of 16, y = 40 gives row 2.
     */
    private int rowAt(int y) {
        return y / table.getRowHeight();
    }

    /**
     * Adds up column widths from the left and returns the first column whose right edge lies past
     * x; with widths 90, 200 and 120, x = 250 gives column 1 (90 ≤ 250 < 290). An x beyond every
     * column counts as the last column.
     */
    private int columnAt(int x) {
        int w = 0;

        for (int i = 0; i < table.getColumnCount(); i++) {
            w += table.getColumn(table.getColumnName(i)).getWidth();
            if (x < w) {
                return i;
            }
        }
        return table.getColumnCount() - 1;
    }

    /**
     * Rewrites the rows of the existing model instead of making a new one. With isUsingAllRows
     * true, ignored items are listed too. The row count is reset only when it differs. Values
     * follow the constructor's column order, with the check value first only when showBase is set.
     */
    protected void refreshRows(boolean isUsingAllRows) {
        List rows = collectRows(isUsingAllRows);

        if (rows.size() != tableModel.getRowCount()) {
            tableModel.setRowCount(rows.size());
            tableModel.fireRowsUpdated();
        }

        for (int i = 0; i < rows.size(); i++) {
            ConflictItem item = (ConflictItem) rows.get(i);
            int j = 0;
            if (showBase) {
                tableModel.setValueAt(item.isRemainBase(), i, j++);
            }
            tableModel.setValueAt(item, i, j++);
            tableModel.setValueAt(item.getKind(), i, j++);
            tableModel.setValueAt(item.getBaseNamespace(), i, j++);
            tableModel.setValueAt(item.getBaseElement(), i, j++);
            tableModel.setValueAt(item.getReferenceNamespace(), i, j++);
            tableModel.setValueAt(item.getReferenceElement(), i, j++);
        }
    }

    /**
     * Builds the first model contents. collectRows(false) already leaves out non-conflict and
     * ignored items, so every row is filled; the check cell holds the Boolean that the check
     * column renders and edits.
     */
    private Object[][] buildRows(int columnCount) {
        List rows = collectRows(false);

        Object[][] values = new Object[rows.size()][columnCount];
        int row = 0;
        for (Iterator i = rows.iterator(); i.hasNext(); ++row) {

            int column = 0;
            ConflictItem item = (ConflictItem) i.next();
            if (item.isConflict()) {
                if (!item.isIgnored()) {
                    if (showBase) {
                        values[row][column++] = item.isRemainBase();
                    }
                    values[row][column++] = item;
                    values[row][column++] = item.getKind();
                    values[row][column++] = item.getBaseNamespace();
                    values[row][column++] = item.getBaseElement();
                    values[row][column++] = item.getReferenceNamespace();
                    values[row][column++] = item.getReferenceElement();
                }
            }
        }
        return values;
    }

    /**
     * An item is listed only when it is a conflict, is displayable, and is either not ignored or
     * isUsingAllRows is true; a null or empty items list gives an empty list.
     */
    private List collectRows(boolean isUsingAllRows) {
        List result = new ArrayList();
        if (items != null && !items.isEmpty()) {
            for (Iterator i = items.iterator(); i.hasNext();) {
                ConflictItem item = (ConflictItem) i.next();
                if (item.isConflict()) {
                    if (isUsingAllRows || !item.isIgnored()) {
                        if (item.isDisplayable()) {
                            result.add(item);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies each row's check value from the table into its ConflictItem and returns the whole
     * items list, which also holds items never shown in the table.
     */
    public List commitChecks() {
        int remainColumn = getColumnIndex(table, REMAIN_BASE_LABEL);
        int conflictColumn = getColumnIndex(table, CONFLICT_TYPE_LABEL);

        for (int i = 0; i < table.getRowCount(); i++) {
            boolean checked = ((Boolean) table.getValueAt(i, remainColumn)).booleanValue();
            ConflictItem item = (ConflictItem) table.getValueAt(i, conflictColumn);
            item.setRemainBase(checked);
        }
        return items;
    }

    public void setItems(List list) {
        items = list;
    }

    /**
     * Reads the check column of the table, not the item flags, and returns the conflict-type cell
     * of every checked row in row order.
     */
    @Override
    public List getCheckedItems() {
        List result = new ArrayList();

        int remainColumn = getColumnIndex(table, REMAIN_BASE_LABEL);
        int conflictColumn = getColumnIndex(table, CONFLICT_TYPE_LABEL);
        for (int i = 0; i < table.getRowCount(); i++) {
            boolean checked = ((Boolean) table.getValueAt(i, remainColumn)).booleanValue();
            if (checked) {
                Object value = table.getValueAt(i, conflictColumn);
                result.add(value);
            }
        }
        return result;
    }

    @Override
    public void deselectAll() {
        setAllChecked(false);
    }

    @Override
    public void selectAll() {
        setAllChecked(true);
    }

    /**
     * Sets every row's item flag and writes it back into the check column. Unlike applyItem, it
     * neither propagates to related items nor notifies the owner.
     */
    private void setAllChecked(boolean checked) {
        int remainColumn = getColumnIndex(table, REMAIN_BASE_LABEL);
        for (int i = 0; i < table.getRowCount(); i++) {
            int conflictColumn = getColumnIndex(table, CONFLICT_TYPE_LABEL);
            Object value = table.getValueAt(i, conflictColumn);
            if (value instanceof ConflictItem) {
                ConflictItem item = (ConflictItem) value;
                item.setRemainBase(checked);
                table.setValueAt(item.isRemainBase(), i, remainColumn);
            }
        }
    }

    /**
     * Pushes each item's current flag into the check column; applyItem needs this after
     * propagation, because related rows may have changed as well.
     */
    public void syncRowValues() {
        int column = getColumnIndex(table, REMAIN_BASE_LABEL);
        for (int i = 0; i < table.getRowCount(); i++) {
            int conflictColumn = getColumnIndex(table, CONFLICT_TYPE_LABEL);
            Object value = table.getValueAt(i, conflictColumn);

            if (value instanceof ConflictItem) {
                ConflictItem item = (ConflictItem) value;
                table.setValueAt(item.isRemainBase(), i, column);
            }
        }
    }

    /**
     * Returns the value a click should set: the inverse of the item's flag, so a checked row
     * becomes unchecked. A row without an item gives false.
     */
    final boolean isRowEnabled(int row) {
        ConflictItem item = getItemAt(row);
        if (item == null) {
            return false;
        }
        return !item.isRemainBase();
    }

    /**
     * The flag is set before propagateRemainBase and updateRelated spread it across items.
     * syncRowValues runs after them so the table shows every changed item, not just this one, and
     * the owner is told last, once the table is current. A null item is ignored.
     */
    private void applyItem(ConflictItem item, boolean checked) {
        if (item == null) {
            return;
        }

        item.setRemainBase(checked);
        item.propagateRemainBase(items);
        item.updateRelated(items);

        syncRowValues();
        owner.itemChanged(item);
    }

    /**
     * The conflict-type column holds the ConflictItem itself, so it doubles as the row's item;
     * null is returned when the cell holds anything else.
     */
    final ConflictItem getItemAt(int row) {
        int column = getColumnIndex(table, CONFLICT_TYPE_LABEL);
        Object value = table.getValueAt(row, column);
        if (value instanceof ConflictItem) {
            return (ConflictItem) value;
        }
        return null;
    }

    /**
     * Full item list set from outside; the table shows a filtered subset, and applyItem passes
     * this whole list to the propagation calls.
     */
    private List items;

    private JCheckBox selectAllBox;

    /**
     * Told through itemChanged after each applyItem.
     */
    private ConflictView owner;

    /**
     * Both flags are fixed in the constructor and decide which columns exist.
     */
    private boolean showBase = true;

    private boolean compareMode = false;

    /**
     * Header texts are read from resources once, at class load, and also serve as column
     * identifiers for getColumn and getColumnIndex.
     */
    private static final String REMAIN_BASE_LABEL =
        getResourceString("projectview.table.header.remain_base.label");

    private static final String CONFLICT_TYPE_LABEL =
        getResourceString("projectview.table.header.conflict_type.label");

    private static final String KIND_LABEL =
        getResourceString("projectview.table.header.kind.label");

    private static final String BASE_ELEMENT_LABEL =
        getResourceString("projectview.table.header.base_element.label");

    private static final String REFERENCE_ELEMENT_LABEL =
        getResourceString("projectview.table.header.reference_element.label");

    private static final String BASE_NAMESPACE_LABEL =
        getResourceString("projectview.table.header.base_namespace.label");

    private static final String REFERENCE_NAMESPACE_LABEL =
        getResourceString("projectview.table.header.reference_namespace.label");

    private static final String COMPARE_REFERENCE_ELEMENT_LABEL =
        getResourceString("projectview.table.header.compare.reference_element.label");

    private static final String COMPARE_REFERENCE_NAMESPACE_LABEL =
        getResourceString("projectview.table.header.compare.reference_namespace.label");
}
