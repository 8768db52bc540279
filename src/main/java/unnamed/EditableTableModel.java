package unnamed;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Boolean列のセルを個別に編集不可にできるテーブルモデル
 */
public class EditableTableModel extends DefaultTableModel {

	/** セルごとの編集不可フラグ */
	private boolean[][] editable;

	/**
	 *EditableTableModelクラスを作成する<br>
	 * @param data テーブルデータ
	 * @param columnNames カラム名
	 */
	public EditableTableModel(Object[][] data, String[] columnNames) {
		super(data, columnNames);
		// With null data the flags are never allocated, so the editable accessors would throw.
		if (data != null)
			editable = new boolean[data.length][columnNames.length];
	}

	/**
	 * ColumnNoよりカラムの型を取る。<br>
	 * @param columnNo カラム位置
	 * @return Class
	 */
	public Class getColumnClass(int columnNo) {
		// The type is taken from row 0; an empty table throws, and a null cell yields a null
		// class.
		Object obj = ((Vector) dataVector.elementAt(0)).elementAt(columnNo);
		if (obj == null)
			return null;
		return obj.getClass();
	}

	public boolean isCellEditable(int row, int column) {
		boolean result = false;
		// The flag means "not editable", so true locks the cell.
		result = editable[row][column];
		// Only Boolean columns can ever be edited; every other column returns false whatever its
		// flag.
		if (getColumnClass(column) == Boolean.class)
			return !result;
		return false;

	}

	/**
	 * 指定したセルの編集不可フラグを設定する。
	 * @param row 行
	 * @param column カラム
	 * @param value 編集不可フラグ
	 */
	public void setCellEditableAt(int row, int column, boolean value) {
		// Indices refer to the row count at construction; rows added later have no flag.
		editable[row][column] = value;
	}

	/**
	 * row行、column列に指定したセルの編集不可フラグを返す。
	 * @param row 行
	 * @param column カラム
	 */
	public boolean isCellEditableAt(int row, int column) {
		return editable[row][column];
	}

}
