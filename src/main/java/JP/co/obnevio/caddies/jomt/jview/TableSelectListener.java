/*
 * Stores the selected row of the owner's role table in owner.selectedIndex and disposes the
 * dialog; with no row selected (-1) it shows a message and leaves the dialog open.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableSelectListener implements ActionListener {
	/**
	 * ロールテーブルを持つダイアログ
	 */
	final RoleSelectDialog owner;

	TableSelectListener(RoleSelectDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		int selectedIndex = owner.roleTable.getSelectedRow();
		if (selectedIndex >= 0) {
			owner.selectedIndex = selectedIndex;
			owner.dispose();
		} else {
			MessageBox.showMessage("uml", "create_part_choose_role.message");
		}
	}
}
