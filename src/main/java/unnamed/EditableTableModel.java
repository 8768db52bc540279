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
		// With null data the flags are allocated later by the editable accessors.
		if (data != null)
			editable = new boolean[data.length][columnNames.length];
	}

	/**
	 * ColumnNoよりカラムの型を取る。<br>
	 * @param columnNo カラム位置
	 * @return Class
	 */
	public Class getColumnClass(int columnNo) {
		// The type is taken from row 0; an empty table throws, and a null cell yields Object.
		Object obj = ((Vector) dataVector.elementAt(0)).elementAt(columnNo);
		if (obj == null)
			return Object.class;
		return obj.getClass();
	}

	public boolean isCellEditable(int row, int column) {
		boolean result = false;
		// The flag means "not editable", so true locks the cell.
		ensureFlags();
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
		// The flags grow to follow rows added after construction.
		ensureFlags();
		editable[row][column] = value;
	}

	/**
	 * row行、column列に指定したセルの編集不可フラグを返す。
	 * @param row 行
	 * @param column カラム
	 */
	public boolean isCellEditableAt(int row, int column) {
		ensureFlags();
		return editable[row][column];
	}

	private void ensureFlags() {
		int rows = getRowCount();
		int cols = getColumnCount();
		if (editable != null && editable.length >= rows
				&& (editable.length == 0 || editable[0].length >= cols))
			return;
		boolean[][] grown = new boolean[rows][cols];
		for (int i = 0; editable != null && i < editable.length && i < rows; i++)
			System.arraycopy(editable[i], 0, grown[i], 0, Math.min(editable[i].length, cols));
		editable = grown;
	}

}
