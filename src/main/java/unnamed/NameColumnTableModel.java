/*
 * Table model whose only editable column is the one headed by the translated name label; columns
 * are matched by header text, not by index.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * encapsulate table model.
 * only the name column is editable.
 */
class NameColumnTableModel extends DefaultTableModel {
	final AttributePanel owner;
	
	NameColumnTableModel(AttributePanel owner) {
		this.owner = owner;
	}
	
	public boolean isCellEditable(int row, int column) {
		String name = getColumnName(column);
		if(name.equals(AbstractPropertyPanel.translate("projectview.table.header.name.label"))) {
			return true;
		}
		return false;
	}

}
