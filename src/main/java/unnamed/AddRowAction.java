/*
 * Starts editing the name cell in the last row of the panel's table when the action fires, then
 * focuses the cell editor, selects its text and selects that row.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

class AddRowAction extends ActionCommand {

final ProjectViewTablePanel panel;

	/**
	 * 構築
	 * @param command
	 */
	AddRowAction(ProjectViewTablePanel panel, String command) {
		super(command);
        this.panel = panel;
	}

	/**
	 * ボタンの処理です。<br>
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		super.actionPerformed(ev);

		int colnum = JomtUtil.findColumnIndex(panel.table, 
				AbstractPropertyPanel.translate("projectview.table.header.name.label"));
		// The row index is getRowCount() - 1, the last row; editing must start first because
		// getEditorComponent() only returns an editor while a cell is being edited.
		panel.table.editCellAt(panel.table.getRowCount() - 1, colnum);
		panel.table.getEditorComponent().requestFocus();
		((JTextField) panel.table.getEditorComponent()).selectAll();
		panel.table.getSelectionModel().setSelectionInterval(panel.table.getRowCount() - 1, 
										panel.table.getRowCount() - 1);

	}
}
