/*
 * Property tab that lists a classifier's usage dependencies in a three-column table: the usage,
 * the element at its other end, and "Supplier" or "Client" for the classifier's role. Edited names
 * go back as model parameters. refreshContents rebuilds the rows and registers the panel's
 * observer on each usage and its other-end element, storing them in observed so that
 * removeObserver and the next refresh can detach them. usages holds each row's usage in row order;
 * getItems and getSelectedItems use it to map row indices to model elements.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class UsageTablePanel extends AbstractPropertyPanel {

	/**
	 * このテーブルを持つコンポーネントです。
	 */
	protected JTable table = null;

	/**
	 * このテーブルを扱うモデルです。
	 */
	protected DefaultTableModel tableModel = null;

	/**
	 * 監視対象モデルエレメントのリストです。
	 */
	private List observed = new ArrayList();
	
	/**
	 * 表示する依存の一覧です。
	 */
	private List usages = new ArrayList();
	
    /**
     * Listener built with the "ModelUpdate" command and attached in buildComponents to the name
     * column's cell editor.
     */
    private CommandCellEditorListener updateListener = new CommandCellEditorListener("ModelUpdate");

	/**
	 * <p>コンストラクタです。</p>
	 */
	public UsageTablePanel() {
		super();
	}

	/**
	 * <p>コンストラクタです。</p>
	 * 
	 * @param modelElement モデル要素
	 */
	public UsageTablePanel(UClassifier modelElement) {
		super(modelElement);
	}

	/**
	 * <p>このパネルを構築します。</p>
	 */
	@Override
	protected void buildComponents() {

		// 部品の構築
		JPanel p = new JPanel(new BorderLayout());
		tableModel = new UsageTableModel(this);
		tableModel.addColumn(translate(
				"projectview.table.header.name.label"));
		tableModel.addColumn(translate(
				"projectview.table.header.to_end_class.label"));
		tableModel.addColumn(translate(
				"projectview.table.header.realization_type.label"));

		table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);

        int nameColumn = JomtUtil.findColumnIndex(
                table, translate("projectview.table.header.name.label"));
        // JTable picks the cell editor by column, so row 0 can be passed even while the table has
        // no rows.
        table.getCellEditor(0, nameColumn).addCellEditorListener(updateListener);

        JPanel buttonPanel = new JPanel();
        JButton button = new JButton(
                translate("projectview.button.delete.label"));
        button.addActionListener(
                new ActionCommand("DeleteRealizationFromPropView"));
        buttonPanel.add(button);

		// コンポーネントの組立
		p.add("Center", new JScrollPane(table));
        p.add("South", buttonPanel);
        add(p);
	}

	/**
	 * Also detaches the observer from every usage and target recorded by the last refresh; the
	 * list itself is cleared only by refreshContents.
	 */
	@Override
	public void removeObserver() {
		super.removeObserver();
		int size = observed.size();
		for (int i = 0; i < size; i++) {
			((UModelElement) observed.get(i)).deleteObserver(observer);
		}
	}

	/**
	 * <p>このテーブルの内容を更新します。</p>
	 */
	@Override
	public void refreshContents() {
		 
		//部品の構築
		build();
        
		// For any element other than a classifier, only the rebuild happens and the table keeps
		// its rows.
		if (!(modelElement instanceof UClassifier)) return;

		setControlsEnabled(false);

		UClassifier classifier = (UClassifier) modelElement;

		// The old observers are detached before the lists are cleared so that none stays
		// registered on elements no longer shown.
		int deplistSize = observed.size();
		for (int i = 0; i < deplistSize; i++) {
			((UModelElement) observed.get(i)).deleteObserver(observer);
		}
		observed.clear();
		usages.clear();

		List usageByCls = classifier.getClientDependencys();
		List usageToCls = classifier.getSupplierDependencys();

		int colnum0 = JomtUtil.findColumnIndex(table, 
				translate("projectview.table.header.name.label"));
		int colnum1 = JomtUtil.findColumnIndex(table, 
				translate("projectview.table.header.to_end_class.label"));
		int colnum2 = JomtUtil.findColumnIndex(table, 
				translate("projectview.table.header.realization_type.label"));

		// Rows are counted before filling. For example, 2 supplier usages, 1 client usage and one
		// non-usage dependency give 3 rows: supplier usages fill rows 0–1 and the client usage
		// fills row 2.
		int rowNum = 0;
		for (int i = 0; i < usageToCls.size(); ++i) {
			if (usageToCls.get(i) instanceof UUsage) {
				rowNum += 1;
			}
		}
		for (int i = 0; i < usageByCls.size(); ++i) {
			if (usageByCls.get(i) instanceof UUsage) {
				rowNum += 1;
			}
		}
		tableModel.setNumRows( rowNum);
		rowNum = 0;
		// In supplier dependencies the classifier is the supplier, so the other end is the usage's
		// first client.
		for (int i = 0; i < usageToCls.size(); ++i) {
			if (usageToCls.get(i) instanceof UUsage) {
				UUsage usage = (UUsage) usageToCls.get(i);
				UModelElement target = 
					(UModelElement) usage.getClient().get(0);

				tableModel.setValueAt(usage, rowNum, colnum0);
				tableModel.setValueAt(
						target, rowNum, colnum1);
				tableModel.setValueAt("Supplier", rowNum, colnum2);
				rowNum+=1;
				// Both the usage and its target are observed and recorded, so removeObserver can
				// detach both later.
				observed.add(usage);
				observed.add(target);
				usage.addObserver(observer);
				target.addObserver(observer);
				usages.add(usage);
			}
		}
		// In client dependencies the other end is the usage's first supplier.
		for (int i = 0; i < usageByCls.size(); ++i) {
			if (usageByCls.get(i) instanceof UUsage) {
				UUsage usage = (UUsage) usageByCls.get(i);
				UModelElement target = 
					(UModelElement) usage.getSupplier().get(0);

				tableModel.setValueAt(usage, rowNum, colnum0);
				tableModel.setValueAt(
						target, rowNum, colnum1);
				tableModel.setValueAt("Client", rowNum, colnum2);
				rowNum+=1;
				observed.add(usage);
				observed.add(target);
				usage.addObserver(observer);
				target.addObserver(observer);
				usages.add(usage);
			}
		}//for

		// Any edit in progress and the selection are dropped, since the rows now hold new
		// contents.
		table.removeEditor();
        table.clearSelection();
		repaint();
		setControlsEnabled(true);

	}

	/**
	 * このパネルの内容をModelManagerに保存する際に呼び出されます。
	 * 
	 * @return 変更対象となるクラスのパラメータリスト。名前が未設定の行がある場合はnull。
	 */
	@Override
	public List getItems() {

		List list = new ArrayList();
		// The editing position is read once so that a pending edit in the name column is committed
		// before its value is read.
		int rowIndex = table.getEditingRow();
		int columnIndex = table.getEditingColumn();
		for (int i = 0; i < usages.size(); ++i) {
			UUsage usage = (UUsage) usages.get(i);
			ModelParameters parameters = 
								new ModelParameters(usage, 1, UUsage.class);

			int colnum0 = JomtUtil.findColumnIndex(table, 
					translate("projectview.table.header.name.label"));


			if (i == rowIndex && colnum0 == columnIndex) {
				((DefaultCellEditor) table.getCellEditor(i, colnum0)).
												stopCellEditing();
			}


			Object name = table.getValueAt(i, colnum0);
			// A single row with no name makes the whole result null, discarding the parameters
			// already collected.
			if (name == null) {
				return null;
			}
			parameters.put("n0",name.toString());
			
			list.add(parameters);
		}

		return list;
	}

	/**
	 * このパネルのタイトルを返します。
	 * 
	 * @return タイトル
	 */
	@Override
	public String getTitle() {
		return translate("projectview.tab.realization.label");
	}

    /**
     * Selected row indices map straight into usages, which matches row order as refreshContents
     * fills them.
     */
    public Iterator getSelectedItems() {
        int[] selectedRows = table.getSelectedRows();
        List items = new ArrayList();
        for (int i = 0; i < selectedRows.length; i++) {
            items.add(usages.get(selectedRows[i]));
        }
        return items.iterator();
    }
}
