/*
 * Action that first runs the inherited command handling and then starts editing the name cell of
 * the owner table's last row. It gives that cell's editor focus, selects all of its text and makes
 * the last row the only selected row.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

/**
 * エントリ作成用のアクションです。
 *
 */
class CreateEntryAction extends ActionCommand {

    /** 所有する EntryTablePanel *
     */
    final EntryTablePanel owner;

    /**
     * コンストラクタです。
     *
     * @param owner 所有する EntryTablePanel
     * @param command コマンド
     */
    CreateEntryAction(EntryTablePanel owner, String command) {
        super(command);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        // 最終行の名前セルを編集状態にして全選択する。
        int col =
            JomtUtil.findColumnIndex(
                owner.table,
                AbstractPropertyPanel.translate("projectview.table.header.name.label"));
        // The row index is getRowCount() - 1, taken after super.actionPerformed has run. The
        // column is found by its translated header text, so the header label and this translation
        // key must stay in step.
        owner.table.editCellAt(owner.table.getRowCount() - 1, col);
        // getEditorComponent is read only after editCellAt, because the editor exists only once
        // editing has started. The cast on the next line requires that editor to be a JTextField.
        owner.table.getEditorComponent().requestFocus();
        ((JTextField) owner.table.getEditorComponent()).selectAll();
        owner.table
            .getSelectionModel()
            .setSelectionInterval(
                owner.table.getRowCount() - 1,
                owner.table.getRowCount() - 1);
    }
}
