/*
 * Table model whose cells are editable only in the column whose header name equals the owner's
 * columnName. Every other column is read-only, so renaming headers changes which column can be
 * edited.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.table.DefaultTableModel;

/**
 * テーブルの特定の一列のみ編集可能にするモデル。
 */
class EditableTableModel extends DefaultTableModel {
	final TableOwner owner;
	
    EditableTableModel(TableOwner owner) {
    	super();
    	this.owner = owner;
    }
    
    /**
     * 各セルの編集可能、不可能を返します。
     *
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        String colName = getColumnName(col);
        if (colName.equals(owner.columnName)) {
            return true;
        } else {
            return false;
        }
    }
}
