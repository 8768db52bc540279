/*
 * Shows the model elements of an entity store as a tree table with a type column and two alias
 * columns, under a toolbar with a sync toggle and a filter button. initialize builds a tree rooted
 * at a package node that wraps the store's model, wraps it in an AliasTreeTableModel, and places
 * it in a split pane beneath the toolbar. Both buttons send their action events to the
 * ProjectView. refresh reloads the tree model and then shows or hides the three non-tree columns
 * according to the settings. It uses the TableColumn objects captured at start-up, so that hidden
 * columns can be added again.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.IconLoader;
import unnamed.ElementModel;
import JP.co.obnevio.caddies.jomt.jview.SplitPane;
import unnamed.SplitPaneAdapter;
import JP.co.obnevio.caddies.jomt.jview.TableHolder;
import unnamed.ViewState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class FilterView extends ViewPanelBase {

	protected JButton filterButton = null;

	protected JToggleButton syncToggleButton = null;

	/** ツールバー用のレイアウトマネージャ。 */
	FlowLayout toolBarLayout = new FlowLayout(FlowLayout.RIGHT, 0, 0);

	/**
	 * Loaded once when the class is loaded. Entries line up by index with methodNames,
	 * setterMethodNames and the four columnClasses, where column 0 is the tree column.
	 */
	private static final String[] columnNames =
		loadResourceArray("projectview.alias.columns");

	private static final String[] methodNames =
		loadResourceArray("projectview.alias.method_names");

	private static final String[] setterMethodNames =
		loadResourceArray("projectview.alias.setter_method_names");

	/**
	 * Settings key that sets the sync toggle's initial state; the toggle's later state is read
	 * through isSyncSelected.
	 */
	public static final String SYNC_SELECTION_KEY = "ui.alias.group.basic.sync_with_diagram_selection";

	private static final Class[] columnClasses = {
		TreeTableModel.class, String.class, String.class, String.class };

	/**
	 * Kept so that a column removed from the column model by updateColumnVisibility can be added
	 * back later.
	 */
	private TableColumn typeColumn;
	private TableColumn alias1Column;
	private TableColumn alias2Column;

	private AliasTable aliasTable;

	public FilterView(ProjectView projectView, EntityStore entityStore) {
		super(entityStore);
		initialize(projectView, entityStore);
	}

	private void initialize(ProjectView projectView, EntityStore entityStore) {

		AliasTreeNode root = new AliasTreeNode();
		root.setNodeType("package");
		root.setUserObject(
			new PresentationHolder(ModelDiagrams.getModel2(entityStore)));

		AliasTreeBuilder.build((DefaultMutableTreeNode) root, entityStore.getRoot());

		AliasTreeTableModel treeTableModel =
			new AliasTreeTableModel(
				root,
				columnNames,
				methodNames,
				setterMethodNames,
				columnClasses);

		aliasTable =	new AliasTable(treeTableModel);
		aliasTable.setFocusable(false);
		TableHolder tableHolder = new TableHolder(aliasTable);

		aliasTable.setAutoscrolls(true);

		setTableHolder(tableHolder);

		setTableModel(treeTableModel);

		filterButton = new JButton();
		// The filter button reports to the ProjectView with command FILTER, and the sync toggle
		// further down with Check.
		filterButton.addActionListener(projectView);
		filterButton.setActionCommand("FILTER");
        ImageIcon filterIcon =
            IconLoader.getIcon(getLabel(
                "projectview.button.alias.filter.image"));
		filterButton.setIcon(filterIcon);
		filterButton.setToolTipText(
			getResourceString("projectview.alias.filter_button.label"));

		ImageIcon toolbarIcon =
			IconLoader.getIcon(getLabel(
				"projectview.button.sync_aliasview_with_diagram_selection.image"));
		syncToggleButton =
			new JToggleButton(
				toolbarIcon,
				ProjectContext.settings.isEnabled(SYNC_SELECTION_KEY));
		syncToggleButton.setToolTipText(
			getResourceString("projectview.view.sync_aliasview_with_diagram_selection.label"));
		syncToggleButton.addActionListener(projectView);
		syncToggleButton.setActionCommand("Check");

		SplitPane splitPane = createSplitPane(aliasTable);

		setContent(new SplitPaneAdapter(splitPane));

		// Preferred widths of 100/10/10/10 make the tree column take most of the width when the
		// table sizes its columns.
		aliasTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		aliasTable.getColumnModel().getColumn(1).setPreferredWidth(10);
		aliasTable.getColumnModel().getColumn(2).setPreferredWidth(10);
		aliasTable.getColumnModel().getColumn(3).setPreferredWidth(10);

		// Captured right after construction, while all four columns are still in place, so indices
		// 1 to 3 are type, alias1 and alias2.
		typeColumn = aliasTable.getColumnModel().getColumn(1);
		alias1Column = aliasTable.getColumnModel().getColumn(2);
		alias2Column = aliasTable.getColumnModel().getColumn(3);

		aliasTable.updateUI();
	}

	/**
	 * コンポーネントとツールバーを含むSplitPaneを作成します。
	 * 
	 * @param component スクロールペインに格納するコンポーネント
	 * @return 作成したSplitPane
	 */
	private SplitPane createSplitPane(Component component) {
		JScrollPane scrollPane = new JScrollPane(component);

		Component toolBar = createToolBar();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBar, BorderLayout.CENTER);
		// A zero minimum size lets the divider sit at 0.0, right against the toolbar panel.
		panel.setMinimumSize(new Dimension(0, 0));

		SplitPane splitPane = new SplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerLocation(0.0);
		splitPane.setRightComponent(scrollPane);
		splitPane.setLeftComponent(panel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setEnabled(false);
		splitPane.setDividerSize(8);

		return splitPane;
	}

	/**
	 * アイコンなどを含むツールバーを作成します。
	 * 
	 * @return 作成したツールバー(ただしfloatableではない)
	 */
	private Component createToolBar() {
		JToolBar toolBar = new AliasToolBar(this);
		// Right-aligned FlowLayout with no gaps, so the sync and filter buttons sit flush at the
		// right edge in that order.
		toolBar.setLayout(toolBarLayout);
		toolBar.setFloatable(false);
		toolBar.setBorder(null);

        toolBar.add(syncToggleButton);
        toolBar.add(filterButton);
		return toolBar;
	}

	/**
	 * resolveArrayProperty yields key names, and each one is resolved to its text, in the same
	 * order.
	 */
	private static String[] loadResourceArray(String key) {

		// An empty key list gives an empty array. Each name is resolved through loadFrom in turn,
		// so the output has the same length and order as the key list.
		String[] names =
			JudeResources.getProjectViewProps().resolveArrayProperty(key);

		// load resource values

		List values = new ArrayList();

		for (int i = 0; i < names.length; i++) {
			values.add(JudeResources.getProjectViewProps().loadFrom(names[i]));
		}

		return (String[]) values.toArray(new String[values.size()]);
	}

	@Override
	public void refresh() {
		// The tree model is refreshed first, then the column visibility is applied to the
		// refreshed table.
		refreshTable();
		updateColumnVisibility();
	}

	private void refreshTable() {
		AliasTable table = (AliasTable) ((TableHolder) getTableHolder()).getTable();
        AliasTreeTableModel treeTableModel =
            (AliasTreeTableModel) table.getTreeTable().getModel();
        treeTableModel.refresh();
	}

	private void updateColumnVisibility() {
		AliasTable table =  (AliasTable) ((TableHolder) getTableHolder()).getTable();
		// JTable.addColumn appends at the end, so a column shown again goes to the right edge
		// rather than back to its first position.
		boolean typeColumnResource = ProjectContext.settings.isEnabled("ui.alias.group.basic.column_type");
		if (typeColumnResource) {
			if(!isColumnShown(typeColumn)) {
				table.addColumn(typeColumn);
			}
		} else {
			if(isColumnShown(typeColumn)) {
				table.removeColumn(typeColumn);
			}
		}
		boolean alias1ColumnResource = ProjectContext.settings.isEnabled("ui.alias.group.basic.column_alias1");
		if (alias1ColumnResource) {
			if(!isColumnShown(alias1Column)) {
				table.addColumn(alias1Column);
			}
		} else {
			if(isColumnShown(alias1Column)) {
				table.removeColumn(alias1Column);
			}
		}
		boolean alias2ColumnResource = ProjectContext.settings.isEnabled("ui.alias.group.basic.column_alias2");
		if (alias2ColumnResource) {
			if(!isColumnShown(alias2Column)) {
				table.addColumn(alias2Column);
			}
		} else {
			if(isColumnShown(alias2Column)) {
				table.removeColumn(alias2Column);
			}
		}
	}

	private boolean isColumnShown(TableColumn column) {
		// Compares by reference against the column model's current columns.
		Enumeration cs = ((AliasTable) ((TableHolder) getTableHolder()).getTable()).getColumnModel().getColumns();
		while(cs.hasMoreElements()) {
			TableColumn c = (TableColumn)cs.nextElement();
			if(c == column) {
				return true;
			}
		}
		return false;
	}

	protected static String getResourceString(String key) {
		return JudeResources.getProjectViewProps().loadFrom(key);
	}

	@Override
	public String getTitle() {
		return getLabel("projectview.view.alias.label");
	}

	@Override
	public String getTooltip() {
		return getLabel("projectview.view.alias.tooltip");
	}

	private String getLabel(String key) {
		return JudeResources.getProjectViewProps().loadFrom(key);
	}

	/**
	 * ビューの状態を読み込み、状態値が1の場合trueを返します。
	 */
	public static boolean hasSingleTarget() {

		// Reads the project view's element model and loads its view state before reading it. Only
		// a state of exactly 1 gives true.
		ElementModel model =
			(ElementModel)ProjectContext
				.diagramView
				.getProjectView()
				.getElementModel();

		ViewStateProvider viewStateProvider =
			ProjectContext.utilContext.getViewStateProvider(model);

        viewStateProvider.load();

        if (((ViewState) viewStateProvider).getState() != 1) {
			return false;
		}
		return true;
	}

	public PresentationHolder getEntryAt(int x, int y) {

        AliasTable table =
            (AliasTable) ((TableHolder) getTableHolder()).getTable();

		// rowAtPoint gives -1 outside every row, and then null is returned; otherwise the table
		// model's column 0 value is cast to a PresentationHolder.
		int row = table.rowAtPoint(new Point(x, y));
		if (row != -1) {
			TableModel model = table.getModel();

			return (PresentationHolder) model.getValueAt(row, 0);
		}

		return null;
	}

	/**
	 * 同期トグルボタンが選択されているかどうかを返します。
	 */
	public boolean isSyncSelected() {
		// Reads the toggle's current on-screen state, not the saved setting.
		return syncToggleButton.isSelected();
	}

	public AliasTable getAliasTable() {
		return aliasTable;
	}
}
