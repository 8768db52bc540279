/*
 * After the base action runs, starts editing the name cell of the table's last row and gives the
 * cell editor focus.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.awt.event.ActionEvent;

/**
 * 行編集操作を行うアクションです。<br>
 * 
 * 
 */

class TableEditAction extends ActionCommand {

    final EditableTablePane owner;

    /**
     * 対象のペインとタイトルを設定します。<br>
     * 
     * @param pane 対象のペイン
     * @param title タイトル
     */
    TableEditAction(EditableTablePane pane, String title) {
        super(title);
        owner = pane;
    }

    /**
     * アクションが呼び出されたときに実行されます。<br>
     * 
     * @param e アクションイベント
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // Finds the column by its translated header label, so the lookup follows the label text
        // currently in use.
        int col = JomtUtil.findColumnIndex(owner.table, AbstractPropertyPanel
                .translate("projectview.table.header.name.label"));
        owner.table.editCellAt(owner.table.getRowCount() - 1, col);
        // The editor component exists only once editCellAt has started editing, so this call must
        // come after it.
        owner.table.getEditorComponent().requestFocus();
    }
}
