/*
 * Shows the data types owned by the current base model in a modal table dialog, where the user can
 * add, edit, delete, reorder and restore them. Each button sets an action command, and
 * actionPerformed routes it to one private handler. A handler first changes the model through a
 * command object, then updates the table rows and selection to match. Delete, restore and the move
 * handlers also keep the table's fixed row count and type column index in step with the row of the
 * default data type.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERDataTypeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DeleteERDataTypeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.EditERDataTypeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.RestoreDefaultERDataTypeCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SetERDefaultDataTypeCommand;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.table.DefaultTableModel;

public class ERDataTypeDialog extends JDialog implements ActionListener {

    /**
     * Package-private and assigned in createTableScrollPane, so it stays null until the
     * constructor has built the table panel; every handler reads its selection from here.
     */
    DataTypeTable dataTypeTable;

    private JButton addButton;

    private JButton editButton;

    private JButton deleteButton;

    private JButton upButton;

    private JButton downButton;

    /**
     * コンストラクタ
     * @param parent ダイアログの親となるフレーム
     */
    public ERDataTypeDialog(JFrame parent) {
        // Modal dialog, so the caller stays blocked until close() hides it.
        super(parent, true);
        Container contentPane = getContentPane();
        // The table panel is built first because it creates dataTypeTable and the side buttons.
        // selectRow(0) below depends on that table and does nothing if the model owns no data
        // types.
        contentPane.add(createTablePanel(), "Center");
        contentPane.add(createBottomPanel(), "South");

        // 最上行を選択状態にする
        selectRow(0);

        pack();
        // setSize after pack replaces the packed size with a fixed 700x400, so pack here only lays
        // out the children.
        setTitle(getResourceString("ui.set_er_diagram_data_type_dialog.title.label"));
        setSize(700, 400);
        setLocationRelativeTo(parent);
    }

    /**
     * テーブルエリアのパネル構成を返します。
     * @return テーブルエリアのパネル
     */
    private JPanel createTablePanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add("Center", createTableScrollPane());
        tablePanel.add("East", createButtonPanel());
        return tablePanel;
    }

    /**
     * テーブルスクロールペインを返します。
     * @return テーブルスクロールペイン
     */
    private JScrollPane createTableScrollPane() {
        dataTypeTable = new DataTypeTable();
        // Listeners are attached before setClassifiers fills the rows, so filling the table can
        // already fire them.
        dataTypeTable.getSelectionModel().addListSelectionListener(
            new DataTypeSelectionListener(this));
        dataTypeTable.addMouseListener(new DataTypeTableMouseListener(this));
        dataTypeTable.getColumnModel().addColumnModelListener(new DataTypeColumnListener(this));
        dataTypeTable.setClassifiers(getOwnedDataTypes());
        JScrollPane scrollPane = new JScrollPane(dataTypeTable);
        return scrollPane;
    }

    /**
     * 削除ボタンの状態を更新します(固有名称のデータタイプは削除させない)。
     */
    final void updateDeleteButtonState() {
        // With no row selected the delete button keeps whatever enabled state it had; otherwise it
        // is disabled only for built-in type names.
        int selectedRow = dataTypeTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        UClassifier classifier = dataTypeTable.getClassifierAt(selectedRow);
        deleteButton.setEnabled(!ERUtilities.isBuiltInDataType(classifier.getNameString()));
    }

    /**
     * 右方のボタンパネルを返します。
     * @return 右方のボタンパネル
     */
    private JPanel createButtonPanel() {
        // GridLayout gives every cell the same size, so this preferred size only feeds into the
        // panel's preferred size, not into each button's final size.
        Dimension buttonSize = new Dimension(80, 10);

        addButton = new JButton(getResourceString("projectview.button.add.label"));
        addButton.setPreferredSize(buttonSize);
        addButton.setActionCommand("Add");
        addButton.addActionListener(this);

        editButton = new JButton(getResourceString("projectview.button.edit.label"));
        editButton.setPreferredSize(buttonSize);
        editButton.setActionCommand("Edit");
        editButton.addActionListener(this);

        deleteButton = new JButton(getResourceString("projectview.button.delete.label"));
        deleteButton.setPreferredSize(buttonSize);
        deleteButton.setActionCommand("Delete");
        deleteButton.addActionListener(this);

        upButton = new JButton(getResourceString("projectview.button.up.label"));
        upButton.setPreferredSize(buttonSize);
        upButton.setActionCommand("Up");
        upButton.addActionListener(this);

        downButton = new JButton(getResourceString("projectview.button.down.label"));
        downButton.setPreferredSize(buttonSize);
        downButton.setActionCommand("Down");
        downButton.addActionListener(this);

        // Zero columns lets GridLayout derive the column count from the five rows, giving a single
        // vertical column of five buttons.
        JPanel panel = new JPanel(new GridLayout(5, 0));
        panel.add(addButton);
        panel.add(editButton);
        panel.add(deleteButton);
        panel.add(upButton);
        panel.add(downButton);

        return panel;
    }

    /**
     * ダイアログ下部のボタン群のパネルを作成し、返します。
     * @return 作成したボタン群のパネル
     */
    private JPanel createBottomPanel() {

        JButton restoreDefaultButton;
        JButton closeButton;

        restoreDefaultButton = new JButton(getResourceString("projectview.button.restore_default.label"));
        restoreDefaultButton.setActionCommand("RestoreDefault");
        restoreDefaultButton.addActionListener(this);

        closeButton = new JButton(getResourceString("projectview.button.close.label"));
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(restoreDefaultButton);
        if (JudeResources.isAvailable()) {
            buttonPanel.add(closeButton);
        } else {
            buttonPanel.add(closeButton);
        }

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(new JSeparator(), BorderLayout.NORTH);
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        return bottomPanel;
    }

    /* (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        // Matches the command strings set on the buttons; an unknown command falls through and
        // does nothing.
        if ("Close".equals(ae.getActionCommand())) {
            close();
        } else if ("RestoreDefault".equals(ae.getActionCommand())) {
            restoreDefaultDataTypes();
        } else if ("Apply".equals(ae.getActionCommand())) {
            applyChanges();
        } else if ("Add".equals(ae.getActionCommand())) {
            addDataType();
        } else if ("Edit".equals(ae.getActionCommand())) {
            editSelectedDataType();
        } else if ("Delete".equals(ae.getActionCommand())) {
            deleteSelectedDataType();
        } else if ("Up".equals(ae.getActionCommand())) {
            moveDataTypeUp();
        } else if ("Down".equals(ae.getActionCommand())) {
            moveDataTypeDown();
        }
    }

    /**
     * 現在のモデルに所属しているデータタイプの一覧を返します。
     * @return データタイプの一覧
     */
    private List getOwnedDataTypes() {
        // Everything the current base model owns; getExistingTypeNames casts every element to
        // UClassifier, so it expects only classifiers here.
        return ModelDiagrams.getCurrentBaseModel().getAllOwnedElements();
    }

    /**
     * ダイアログを閉じます。
     */
    private void close() {
        // Only hides the dialog; it is not disposed and its table keeps its state.
        setVisible(false);
    }

    /**
     * データタイプを追加します。
     */
    private void addDataType() {
        // A null classifier opens the editor empty for a new type; isApproved and getValues are
        // read as soon as setVisible returns.
        DataTypeEditDialog edit = new DataTypeEditDialog(this, null);
        edit.setTitle(getResourceString("ui.add_er_diagram_data_type_dialog.title.label"));
        edit.setVisible(true);
        if (edit.isApproved()) {
            String[] values = edit.getValues();
            // The values array is ordered name, length, precision, default value, notes (see
            // createDataType). An empty name is rejected before any model change.
            if (values[0].equals("")) {
                MessageDialog.showError("app", "date_type_name_can_not_be_empty.message");
                return;
            }
            List nameList = getExistingTypeNames();
            // Duplicate check is an exact, case-sensitive String.equals match against every name
            // in the model.
            if (nameList.contains(values[0])) {
                MessageDialog.showError("app", "date_type_has_existed.message");
                return;
            } else {
                UClassifier classifier = createDataType(values);
                dataTypeTable.addClassifier(classifier);
                // The new type is appended as the last row; selecting it and column 1 scrolls it
                // into view.
                selectRow(dataTypeTable.getRowCount() - 1);
                selectColumn(1);
            }
        }
    }

    /**
     * 指定した行を選択状態にします。
     * @param row 選択する行
     */
    private void selectRow(int row) {
        // Out-of-range rows, including -1, are ignored, so calling this on an empty table is
        // harmless.
        if (row < 0 || row >= dataTypeTable.getRowCount()) {
            return;
        }
        dataTypeTable.setRowSelectionInterval(row, row);

        // 選択された行が見えるようにスクロールします。
        Rectangle r = dataTypeTable.getCellRect(row, 0, false);
        dataTypeTable.scrollRectToVisible(r);
    }

    /**
     * 指定した列を選択状態にします。
     * @param col 選択する列
     */
    private void selectColumn(int col) {
        if (col < 0 || col > dataTypeTable.getColumnCount()) {
            return;
        }
        dataTypeTable.setColumnSelectionInterval(col, col);

        // 選択されたセルが見えるようにスクロールします。
        Rectangle r = dataTypeTable.getCellRect(dataTypeTable.getSelectedRow(), col, false);
        dataTypeTable.scrollRectToVisible(r);
    }

    /**
     * 指定されたセルを選択状態にします。
     * @param row 選択する行
     * @param col 選択する列
     */
    private void selectCell(int row, int col) {
        if (row >= 0 && row < dataTypeTable.getRowCount()) {
            if (col >= 0 && col < dataTypeTable.getColumnCount()) {
                // Both indices are checked against the current table size first; an invalid pair
                // leaves the selection unchanged.
                dataTypeTable.setColumnSelectionInterval(col, col);
                dataTypeTable.setRowSelectionInterval(row, row);
                Rectangle r = dataTypeTable.getCellRect(row, col, false);
                dataTypeTable.scrollRectToVisible(r);
            }
        }
    }

    /**
     * 現在の定義済みデータタイプの一覧を返します。
     * @return 定義済みデータタイプ名の一覧
     */
    private List getExistingTypeNames() {
        // Built from the model's owned elements rather than the table rows, so the check covers
        // every owned classifier name.
        List nameList = new ArrayList(0);
        List classifierList = ModelDiagrams.getCurrentBaseModel().getAllOwnedElements();
        for (int i = 0; i < classifierList.size(); i++) {
            UClassifier classifier = (UClassifier) classifierList.get(i);
            nameList.add(classifier.getNameString());
        }
        return nameList;
    }

    /**
     * 新規のデータタイプを作成します。
     * @param values データタイプの情報
     * @return 新しく作成したデータタイプ
     */
    private UClassifier createDataType(String[] values) {
        CreateERDataTypeCommand command = new CreateERDataTypeCommand();
        // Maps values[0..4] to name, length, precision, default value and notes; the array needs
        // at least five entries.
        command.setName(values[0]);
        command.setLength(values[1]);
        command.setPrecision(values[2]);
        command.setDefaultValue(values[3]);
        command.setNotes(values[4]);
        command.execute();
        return command.getCreatedClassifier();
    }

    /**
     * データタイプを削除します。
     * @param classifier 削除するデータタイプ
     */
    private void deleteDataType(UClassifier classifier) {
        DeleteERDataTypeCommand command = new DeleteERDataTypeCommand();
        command.setTarget(classifier);
        command.execute();
    }

    /**
     * 選択されたデータタイプの情報を編集します。
     */
    final void editSelectedDataType() {

        int selectIndex = dataTypeTable.getSelectedRow();
        if (selectIndex == -1) {
            return;
        }
        // 選択インデックスに対応するクラスファイアを取得する。
        UClassifier classifier = dataTypeTable.getClassifierAt(selectIndex);

        // Read-only types are refused with an error before the editor opens, so nothing is
        // changed.
        if (classifier.isReadOnly()) {
            MessageDialog.showError("app", "read_only_error.message");
            return;
        }

        DataTypeEditDialog edit = new DataTypeEditDialog(this, classifier);
        edit.setTitle(getResourceString("ui.edit_er_diagram_data_type_dialog.title.label"));
        edit.setVisible(true);
        if (edit.isApproved()) {
            editDataType(classifier, edit.getValues());
            // The row index is read again after the editor closes, and the changed classifier's
            // row is redrawn from its new state.
            int rowIndex = dataTypeTable.getSelectedRow();

            // テーブルモデルを更新する。
            dataTypeTable.updateRow(classifier, rowIndex);
        }
    }

    /**
     * データタイプを編集します。
     * @param classifier 編集するデータタイプ
     * @param values データタイプの情報
     */
    private static void editDataType(UClassifier classifier, String[] values) {
        EditERDataTypeCommand command = new EditERDataTypeCommand();
        command.setTarget(classifier);
        command.setValues(values);

        command.execute();
    }

    /**
     * <p>選択された列のデータタイプを、現存のダイアグラムにおけるデフォルトのデータタイプとして
     * 登録します。</p>
     *
     * <p>データタイプ名(列)以外の列や、選択していない場合、何も起こらないままリターンします。</p>
     */
    final void setDefaultDataType() {
        int rowIndex = dataTypeTable.getSelectedRow();
        int columnIndex = dataTypeTable.getSelectedColumn();
        // Does nothing unless a row is selected and the selected column is the table's type
        // column.
        if (rowIndex == -1) {
            return;
        }

        if (columnIndex != dataTypeTable.getTypeColumnIndex()) {
            return;
        }

        // 選択されたデータタイプを、デフォルトデータタイプとして設定するためのコマンドを実行する。
        UClassifier classifier = dataTypeTable.getClassifierAt(rowIndex);
        SetERDefaultDataTypeCommand command = new SetERDefaultDataTypeCommand();
        command.setTarget(classifier);
        command.execute();
    }

    /**
     * 現在選択されているデータタイプを削除します。
     */
    private void deleteSelectedDataType() {
        int selectIndex = dataTypeTable.getSelectedRow();
        if (selectIndex == -1) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) dataTypeTable.getModel();

        // 選択インデックスに対応するクラスファイアを取得する。
        UClassifier classifier = dataTypeTable.getClassifierAt(selectIndex);

        // Built-in types return without any message; read-only types get an error; both leave the
        // model unchanged.
        if (ERUtilities.isBuiltInDataType(classifier.getNameString())) {
            return;
        } else if (classifier.isReadOnly()) {
            MessageDialog.showError("app", "read_only_error.message");
            return;
        }

        boolean hasRelation = false;
        // Only asks for confirmation when the setting is on. A type counts as used if its typeInv
        // list is non-empty, or if any current classifier's ER domain type has the same name. A
        // showConfirm result other than 0 cancels.
        if (ProjectContext.settings.isEnabled("basic.confirm_deleting_elements_on_diagram")) {
            // 選択されたデータタイプに申し送りがあれば、警告ダイアログを表示する。
            hasRelation = (classifier.getTypeInv() == null || classifier.getTypeInv().size() == 0) ? false : true;
            if (!hasRelation) {
                // 選択されたデータタイプが 各エンティティの属性に設定されている場合、警告ダイアログを表示する。
                hasRelation = isDataTypeUsed(classifier);
            }

            if (hasRelation) {
                int z = MessageDialog.showConfirm("app", "delete_used_data_type.message");
                if (z != 0) {
                    return;
                }
            }
        }

        // データタイプを削除する。
        deleteDataType(classifier);

        // テーブルをアップデートする。
        model.removeRow(selectIndex);
        // After the row is removed, the fixed row count is reset to the row that now holds the
        // model's default data type, and the type column goes back to DEFAULT_COLUMN.
        int newDefaultDataTypeRowIndex =
            dataTypeTable.indexOfClassifier(ModelDiagrams.getDefaultDataType());
        dataTypeTable.setFixedRowCount(newDefaultDataTypeRowIndex);
        dataTypeTable.setTypeColumnIndex(DataTypeTable.DEFAULT_COLUMN);

        selectRow(newDefaultDataTypeRowIndex);
        // selectCell replaces the row selection made just above. The selection moves to the row
        // above the deleted one in column 1: deleting row 3 selects (2, 1), and deleting row 0
        // selects (0, 1).
        if (selectIndex == 0) {
            selectCell(0, 1);
        } else {
            selectCell(selectIndex - 1, 1);
        }
        dataTypeTable.repaint();
    }

    /**
     * 定義済みデータタイプを復元します。
     */
    private void restoreDefaultDataTypes() {

        // 読み取り専用のデータタイプが存在すれば、復元を許可しない。
        if (hasReadOnlyDataType()) {
            MessageDialog.showError("app", "read_only_can_not_restore.message");
            return;
        }
        DefaultTableModel model = (DefaultTableModel) dataTypeTable.getModel();

        boolean hasRelation = false;
        if (ProjectContext.settings.isEnabled("basic.confirm_deleting_elements_on_diagram")) {
            // 各データタイプに申し送りがあれば、警告ダイアログを表示する。
            for (int i = 0; i < model.getRowCount(); i++) {
                UClassifier classifier = dataTypeTable.getClassifierAt(i);
                if (ERUtilities.isBuiltInDataType(classifier.getNameString())) {
                    continue;
                }

                hasRelation = (classifier.getTypeInv() == null || classifier.getTypeInv().size() == 0) ? false : true;
                if (hasRelation) {
                    break;
                }

                // 選択されたデータタイプが 各エンティティの属性に設定されている場合、警告ダイアログを表示する。
                hasRelation = isDataTypeUsed(classifier);
                if (hasRelation) {
                    break;
                }
            }
            if (hasRelation) {
                int z = MessageDialog.showConfirm("app", "delete_used_data_type.message");
                if (z != 0) {
                    return;
                }
            }
        }

        // デフォルトデータタイプの復元コマンドを実行する。
        new RestoreDefaultERDataTypeCommand().execute();

        // データタイプテーブルのモデルを更新する。
        dataTypeTable.setRestoring(true);
        dataTypeTable.setClassifiers(getOwnedDataTypes());

        //固定行の一つ目を選択する
        selectRow(dataTypeTable.getFixedRowCount());

        // 更新した選択データタイプを、デフォルトデータタイプとして設定するためのコマンドを実行する。
        UClassifier classifier = ModelDiagrams.findDefaultDataTypeProperty();
        SetERDefaultDataTypeCommand command = new SetERDefaultDataTypeCommand();
        command.setTarget(classifier);
        command.execute();
    }

    /**
     * テーブル上に読み取り専用のデータタイプが存在するかどうかをチェックします。
     * @return 読み取り専用のデータタイプが存在する場合true
     */
    private boolean hasReadOnlyDataType() {
        DefaultTableModel model = (DefaultTableModel) dataTypeTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Stops at the first read-only row; an empty table gives false.
            if (dataTypeTable.getClassifierAt(i).isReadOnly()) {
                return true;
            }
        }
        return false;
    }

    /**
     * データタイプが各エンティティで属性として利用されているかチェックします。
     * @param classifier チェックの対象となるデータタイプ
     * @return classifierが利用されている場合true
     */
    private boolean isDataTypeUsed(UClassifier classifier) {
        List entityList = ModelDiagrams.getCurrentClassifiers();
        for (Iterator i = entityList.iterator(); i.hasNext();) {
            UClassifier entity = (UClassifier) i.next();
            SimpleClassifier sc = (SimpleClassifier) SimpleUmlUtil.getSimpleUml(entity);
            // Matches by name against each current classifier's ER domain type, not by object
            // identity.
            if (classifier.getNameString().equals(sc.getERDomainType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 選択されたデータタイプを、テーブルにおいて上の行に一つ上げます。
     */
    private void moveDataTypeUp() {
        int selectedIndex = dataTypeTable.getSelectedRow();
        // The top row (0) and no selection (-1) both return with nothing moved.
        if (selectedIndex <= 0) {
            return;
        }

        // The fixed row index moves with the row it marks. With fixed = 2: moving row 2 up sets
        // fixed = 1, and moving row 3 up pushes row 2 down, so fixed = 3.
        boolean movingFixedRow = (selectedIndex == dataTypeTable.getFixedRowCount()) ? true : false;
        if (movingFixedRow) {
            dataTypeTable.setFixedRowCount(selectedIndex - 1);
        } else if (selectedIndex == dataTypeTable.getFixedRowCount() + 1) {
            dataTypeTable.setFixedRowCount(selectedIndex);
        }

        int dist = selectedIndex - 1;
        swapRows(selectedIndex, dist);
        // The fixed row is reselected in the type column and any other row one column to its left,
        // which follows how the table uses typeColumnIndex.
        if (movingFixedRow) {
            selectCell(selectedIndex - 1, dataTypeTable.getTypeColumnIndex());
        } else {
            selectCell(selectedIndex - 1, dataTypeTable.getTypeColumnIndex() - 1);
        }

        // モデル上のデータタイプの順番も変更する
        UClassifier classifier = dataTypeTable.getClassifierAt(selectedIndex - 1);
        moveClassifier(classifier, true);
    }

    /**
     * 選択されたデータタイプを、テーブルにおいて下の行に一つ下げます。
     */
    private void moveDataTypeDown() {
        int selectedIndex = dataTypeTable.getSelectedRow();
        // No selection and the last row both return, since there is no row below to swap with.
        if (selectedIndex < 0 || selectedIndex >= dataTypeTable.getRowCount() - 1) {
            return;
        }

        // Mirror of moveDataTypeUp. With fixed = 2: moving row 2 down sets fixed = 3, and moving
        // row 1 down pushes row 2 up, so fixed = 1.
        boolean movingFixedRow = (selectedIndex == dataTypeTable.getFixedRowCount()) ? true : false;
        if (movingFixedRow) {
            dataTypeTable.setFixedRowCount(selectedIndex + 1);
        } else if (selectedIndex == dataTypeTable.getFixedRowCount() - 1) {
            dataTypeTable.setFixedRowCount(selectedIndex);
        }

        int dist = selectedIndex + 1;
        swapRows(selectedIndex, dist);
        if (movingFixedRow) {
            selectCell(selectedIndex + 1, dataTypeTable.getTypeColumnIndex());
        } else {
            selectCell(selectedIndex + 1, dataTypeTable.getTypeColumnIndex() - 1);
        }

        // モデル上のデータタイプの順番も変更する
        UClassifier classifier = dataTypeTable.getClassifierAt(selectedIndex + 1);
        moveClassifier(classifier, false);
    }

    /**
     * 指定したデータタイプを上下に移動させます(表上の位置は変更しません。)。
     * @param classifier 移動させるデータタイプ
     * @param up trueならば上方に移動 / falseならば下方に移動
     */
    private void moveClassifier(UClassifier classifier, boolean up) {
        // Only the order in the model changes here; the table rows were already swapped by the
        // caller.
        JomtEntityStore store = ProjectContext.projectModel.getProjectData().doc;

        // エンティティストアとモデルから SimpleModel を作成し、データタイプを移動する。
        UModel model = ModelDiagrams.getCurrentBaseModel();
        SimpleModel em = new SimpleModel(store, model);
        if (up) {
            em.upClassifier(classifier);
        } else {
            em.downClassifier(classifier);
        }
    }

    /**
     * 指定したデータタイプを、他のデータタイプ位置と入れ替えます。
     * @param src 入れ替えるデータタイプの位置
     * @param dest 入れ替える先のデータタイプの位置
     */
    private void swapRows(int src, int dest) {
        // Both rows are copied out before anything is written, so neither is overwritten before it
        // is read. Indices are the table's view columns.
        Object[] srcObj = getRowValues(src);
        Object[] destObj = getRowValues(dest);

        for (int i = 0; i < dataTypeTable.getColumnCount(); i++) {
            dataTypeTable.setValueAt(srcObj[i], dest, i);
            dataTypeTable.setValueAt(destObj[i], src, i);
        }
    }

    /**
     * 指定する行のテーブライン内容を配列にして返します。
     * @param row 対象として指定する行
     * @return ライン内容の配列
     */
    private Object[] getRowValues(int row) {
        Object[] values = new Object[dataTypeTable.getColumnCount()];
        for (int i = 0; i < dataTypeTable.getColumnCount(); i++) {
            values[i] = dataTypeTable.getValueAt(row, i);
        }
        return values;
    }

    /**
     * 編集された情報を適用します。
     */
    private void applyChanges() {
        // For every edited classifier, only entries 1 (length) and 2 (precision) of its edited
        // values are written to the model; the others are ignored.
        Iterator entries = dataTypeTable.getEditedValues().keySet().iterator();
        while (entries.hasNext()) {
            UClassifier classifier = (UClassifier) entries.next();
            String[] values = (String[]) (String[]) dataTypeTable.getEditedValues().get(classifier);

            // 編集された長さと精度を設定する。
            SimpleClassifier sc = (SimpleClassifier) SimpleUmlUtil.getSimpleUml(classifier);
            sc.setERDataTypeLength(values[1]);
            sc.setERDataTypePrcision(values[2]);
        }
    }

    /**
     * 指定されたキーに対応するプロパティの値を返します。
     * @param key キー文字列
     * @return プロパティの値
     */
    private static String getResourceString(String key) {
        // A missing key returns the key itself, so a label shows the key text instead of failing.
        try {
            return JudeResources.getProjectViewProps().loadFrom(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
