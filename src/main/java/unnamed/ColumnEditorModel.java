package unnamed;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * ColumnEditor用のモデルです。
 *
 *
 */
public interface ColumnEditorModel extends ToolBarBase {

    /**
     * @return 列数。
     */
    int getColumnCount();

    /**
     * @return 行数。
     */
    int getRowCount();

    /**
     * 指定セルの値を返します。
     *
     * @param row 行。
     * @param column 列。
     * @return 指定セルの値。
     */
    Object getValueAt(int row, int column);

    /**
     * @return 処理対象のセルエディタ。
     */
    TreeCellEditor getCellEditor();

    /**
     * 選択された値を返します。
     *
     * @return 選択値。
     */
    Object[] getSelectedValues();

    /**
     * @return 編集可能かどうか。
     */
    boolean isEditable();

    /**
     * 編集可能かどうかのフラグを設定します。
     *
     * @param isEditable 編集可能。
     */
    void setEditable(boolean isEditable);

    /**
     *　編集を開始します。
     */
    void startEditing();

    /**
     * 編集を終了します。
     */
    void stopEditing();

    /**
     * @return 操作対象のレンダラ。
     */
    TreeCellRenderer getCellRenderer();

    /**
     * 指定セルの行スパンを取得します。
     *
     * @param row 行インデックス。
     * @param columnIndex 列インデックス。
     * @return 行スパン。
     */
    int getRowSpan(int row, int columnIndex);

    /**
     * 選択中のセルを返します。
     *
     * @return 選択中行インデックス。
     */
    int getSelectedIndex();

    /**
     * 選択中のセルを設定します。
     *
     * @param index 選択中のセル
     */
    void setSelectedIndex(int index);

    /**
     * このコンポーネントに項目を設定します。
     *
     * @param v 設定する項目
     */
    void setItems(List v);

    /**
     * @param row 行。
     * @param column 列。
     * @return 指定セルの値。
     */
    Object getCellValue(int row, int column);

    /**
     * 値を設定します。
     *
     * @param value 値。
     */
    void setValue(Object value);

    /**
     * モデルの値を取得します。
     *
     * @return モデルの値。
     */
    Object getModelValue();

    /**
     * 選択された値を返します。
     *
     * @return 選択値。
     */
    Object getSelection();

    /**
     * @return ChangeEventの内容を文字列化します。
     * @param event 変更イベント。
     */
    String describeChange(ChangeEvent event);

    /**
     * 背後のモデルから値に対応する項目を検索する。
     */
    Object findItem(Object value);

    /**
     * モデルをリフレッシュする。
     */
    void refresh();
}
