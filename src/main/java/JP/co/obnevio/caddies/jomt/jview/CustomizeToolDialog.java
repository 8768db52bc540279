/*
 * Singleton modal dialog that edits user-defined external tools kept in the project settings. The
 * setting under customizedToolsKey holds whitespace-separated tool ids, and each id owns label,
 * program, arguments and description properties named id plus a suffix. The tree holds one node
 * per ExternalToolEntry; selecting a node copies its entry into the edit fields, and every edit
 * re-evaluates the Apply and Run buttons against the stored entry. Changing the selection, adding
 * or closing while edits are pending asks whether to save, discard or stay, and staying re-selects
 * the old node while suppressSelection swallows the event that causes. Apply writes the fields to
 * the entry and the settings; Delete removes ids from the settings, the recent list and the tree.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jcontrol.ExecuteExternalToolCommand;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.DefaultCommandListener;
import unnamed.FileDialog;
import unnamed.FrameAdapter;

/**
 * カスタマイズ外部ツールダイアログ
 */
public class CustomizeToolDialog extends JDialog implements ActionListener, 
															DocumentListener, TreeSelectionListener {
	

	/** 
	 *	カスタマイズしたツールのキーの文字列
	 */
	private static final String customizedToolsKey =  "jude.external_tool.customized"; //$NON-NLS-1$

	/** 
	 *	最近使用した外部ツールの文字列
	 */
	private static final String recentToolKey =  "jude.recent_external_tool"; //$NON-NLS-1$

	/* property suffixes */
	private static final String descriptionSuffix =  ".description"; //$NON-NLS-1$
	/**
	 * Each suffix is appended to a tool id to form one property key, e.g. id + ".program".
	 */
	private static final String argumentsSuffix =  ".arguments"; //$NON-NLS-1$
	private static final String programSuffix =  ".program"; //$NON-NLS-1$
	private static final String labelSuffix =  ".label"; //$NON-NLS-1$
	

	/* sizes */
	private static final int dialogHeight =  500;
	/**
	 * Applied by setSize after pack, so the dialog always opens at 600x500.
	 */
	private static final int dialogWidth =  600;


	/** 
	 *	本クラスのインスタンス
	 */
	private static CustomizeToolDialog instance = null;


	/**
	 *	選択を元の項目に戻す際に発生する選択イベントを無視するため、trueに設定する。
	 */
	private boolean suppressSelection = false;

	/**
	 *	ツリーテーブル
	 */
	JTree toolTree;

	private JButton addButton;
	private JButton deleteButton;
	/**
	 * Root of the tree model; its children are the tool nodes, and each child's user object is an
	 * ExternalToolEntry.
	 */
	private DefaultMutableTreeNode rootNode;
	private JPanel mainPanel;
	private JTextField nameField;
	private JTextField programField;
	private JButton browseButton;
	private JTextField argumentsField;
	private JButton variablesButton;
	private JTextArea descriptionArea;
	private JButton applyButton;
	private JButton runButton;
	private JButton closeButton;
	
	
	/**
	 *	自クラスのインスタンス取得（シングルトン）
	 * 	@param parent 親フレーム
	 *  @return 本クラスのインスタンス
	 */
	public static CustomizeToolDialog getInstance(Frame parent) {
		// The instance is built on the first call only; later calls ignore their parent argument
		// and return the same dialog.
		if (instance == null) {
			instance = new CustomizeToolDialog(parent);
		}
		
		return instance;
	}

	
	/**
	 *	コンストラクタ
	 * 	@param parent 親フレーム
	 */
	private CustomizeToolDialog(Frame parent) {
		super(parent, true);

		Container content = getContentPane();
		content.add(createTreePanel(), BorderLayout.WEST);
		content.add(createDetailPanel(), BorderLayout.CENTER);
		content.add(createFooterPanel(), BorderLayout.SOUTH);

		// Selecting row 0 fires valueChanged, which fills the fields and updates the buttons; with
		// no tools, updateButtons is called directly so the fields start disabled and empty.
		if (toolTree.getRowCount() > 0) {
			toolTree.setSelectionRow(0);
		} else {
			updateButtons();
		}

		// dialog setup
		setTitle(getResourceString("ui.dialog.customize_external_tool.title")); //$NON-NLS-1$
		// pack lays out the children first, then the size is fixed at dialogWidth by dialogHeight.
		pack();
		setSize(dialogWidth, dialogHeight);
		setLocationRelativeTo(parent);
	}

	
	private JPanel createTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createTreePane(), BorderLayout.CENTER);
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
		return panel;
	}

	private JScrollPane createTreePane() {
		// JTree(Object[]) wraps each entry in a child node under a hidden root, so row 0 is the
		// first tool; the next line keeps that root for adding and removing nodes.
		toolTree = new JTree(loadToolEntries());
		rootNode = (DefaultMutableTreeNode) toolTree.getModel().getRoot();
		DefaultTreeCellRenderer render = new DefaultTreeCellRenderer();
		// A null leaf icon makes tool nodes show as plain text.
		render.setLeafIcon(null);
		toolTree.setCellRenderer(render);

		toolTree.setBorder(BorderFactory.createLoweredBevelBorder());
		toolTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		toolTree.getSelectionModel().addTreeSelectionListener(this);

		JScrollPane scroll = new JScrollPane(toolTree);
		// Only the width of 100 matters here, because the pane goes into BorderLayout.WEST.
		scroll.setPreferredSize(new Dimension(100, toolTree.getHeight()));

		return scroll;
	}

	/**
	 * One entry per stored id, built from its four properties; a missing property becomes ""
	 * through getPreferenceValue, which keeps isModified's equals calls free of null fields.
	 */
	private ExternalToolEntry[] loadToolEntries() {
		String[] keys = getStringList(customizedToolsKey);
		ExternalToolEntry[] entries = new ExternalToolEntry[keys.length];
		for (int i = 0; i < entries.length; i += 1) {
			entries[i] = new ExternalToolEntry(this, keys[i], 
					getPreferenceValue(keys[i] + labelSuffix), 
					getPreferenceValue(keys[i] + programSuffix), 
					getPreferenceValue(keys[i] + argumentsSuffix), 
					getPreferenceValue(keys[i] + descriptionSuffix));
		}

		return entries;
	}

	private String[] getStringList(String key) {
		String str = 
			JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.getProperty(key);
		// The stored value is a whitespace-separated list, e.g. "a b" gives ["a", "b"].
		return ListUtil.splitWhitespace(str);
	}


	private JPanel createButtonPanel() {
		addButton = new JButton(getResourceString("projectview.button.add.label")); //$NON-NLS-1$
		addButton.setActionCommand("ADD"); //$NON-NLS-1$
		addButton.addActionListener(this);
		
		deleteButton = new JButton(getResourceString(
				"projectview.button.delete.label")); //$NON-NLS-1$
		deleteButton.setActionCommand("DELETE"); //$NON-NLS-1$
		deleteButton.addActionListener(this);

		// GridLayout(0, 2) places Add and Delete side by side in equal-width cells.
		JPanel panel = new JPanel(new GridLayout(0, 2));
		panel.add(addButton);
		panel.add(deleteButton);
		
		return panel;
	}


	private JPanel createDetailPanel() {
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(createNamePanel(), BorderLayout.NORTH);
		mainPanel.add(createFieldsPanel(), BorderLayout.CENTER);
		
		return mainPanel;
	}
	
	
	private JPanel createNamePanel() {
		nameField = new JTextField();
		// Every edit of the name fires a document event that re-runs updateButtons, so Apply and
		// Run follow typing live.
		nameField.getDocument().addDocumentListener(this);

		JPanel panel = new JPanel(new BorderLayout());
		// "(*)" marks the name and program boxes; an empty name blocks saving and an empty program
		// blocks Run.
		panel.setBorder(BorderFactory.createTitledBorder(getResourceString(
				"ui.name.label") + "(*)")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(nameField, BorderLayout.CENTER);
		
		return panel;
	}
	
	
	private JPanel createFieldsPanel() {
		// program
		programField = new JTextField();
		programField.getDocument().addDocumentListener(this);

		browseButton = new JButton(getResourceString(
				"projectview.button.browse.label")); //$NON-NLS-1$
		browseButton.setActionCommand("BROWSE"); //$NON-NLS-1$
		browseButton.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(browseButton);
		
		JPanel programPanel = new JPanel(new BorderLayout());
		programPanel.setBorder(BorderFactory.createTitledBorder(getResourceString(
				"ui.program.label") + "(*)")); //$NON-NLS-1$ //$NON-NLS-2$
		programPanel.add(programField, BorderLayout.CENTER);
		programPanel.add(buttonPanel, BorderLayout.SOUTH);

		// arguments
		argumentsField = new JTextField();
		argumentsField.getDocument().addDocumentListener(this);

		variablesButton = new JButton(getResourceString(
				"projectview.button.variables.label")); //$NON-NLS-1$
		variablesButton.setActionCommand("VARIABLES"); //$NON-NLS-1$
		variablesButton.addActionListener(this);
		
		JPanel buttonPane2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane2.add(variablesButton);
		
		JPanel argumentsPanel = new JPanel(new BorderLayout());
		argumentsPanel.setBorder(BorderFactory.createTitledBorder(getResourceString(
				"ui.arguments.label"))); //$NON-NLS-1$
		argumentsPanel.add(argumentsField, BorderLayout.CENTER);
		argumentsPanel.add(buttonPane2, BorderLayout.SOUTH);

		// description panel
		descriptionArea = new JTextArea();
		descriptionArea.getDocument().addDocumentListener(this);

		JScrollPane scroll = new JScrollPane(descriptionArea);

		JPanel descPanel = new JPanel(new BorderLayout());
		descPanel.setBorder(BorderFactory.createTitledBorder(getResourceString(
				"ui.description.label"))); //$NON-NLS-1$
		descPanel.add(scroll, BorderLayout.CENTER);

		// layout
		JPanel extra = new JPanel(new GridLayout(2, 0));
		extra.add(programPanel);
		extra.add(argumentsPanel);

		JPanel allPane = new JPanel(new BorderLayout());
		allPane.add(extra, BorderLayout.NORTH);
		allPane.add(descPanel, BorderLayout.CENTER);

		return allPane;
	}
	
	
	
	private JPanel createFooterPanel() {
		applyButton = new JButton(getResourceString(
				"projectview.button.apply.label")); //$NON-NLS-1$
		applyButton.setActionCommand("APPLY"); //$NON-NLS-1$
		applyButton.addActionListener(this);

		runButton = new JButton(getResourceString(
				"projectview.button.run.label")); //$NON-NLS-1$
		runButton.setActionCommand("RUN"); //$NON-NLS-1$
		runButton.addActionListener(this);

		closeButton = new JButton(getResourceString(
				"projectview.button.close.label")); //$NON-NLS-1$
		closeButton.setActionCommand("CLOSE"); //$NON-NLS-1$
		closeButton.addActionListener(this);
		
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(applyButton);
		buttonPane.add(runButton);
		buttonPane.add(closeButton);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JSeparator(), BorderLayout.NORTH);
		panel.add(buttonPane, BorderLayout.SOUTH);
		
		return panel;
	}



	/**
	 *  ボタン押下イベントをディスパッチ
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Each command string matches the one set on its button in the create methods.
		if (command.equals("ADD")) { //$NON-NLS-1$
			onAdd();
		} else if (command.equals("DELETE")) { //$NON-NLS-1$
			deleteSelected();
		} else if (command.equals("BROWSE")) { //$NON-NLS-1$
			browseProgram();
		} else if (command.equals("VARIABLES")) { //$NON-NLS-1$
			editVariables();
		} else if (command.equals("APPLY")) { //$NON-NLS-1$
			applyChanges();
		} else if (command.equals("RUN")) { //$NON-NLS-1$
			runSelected();
		} else if (command.equals("CLOSE")) { //$NON-NLS-1$
			onClose();
		}
	}


	/**
	 * 	追加ボタン押下
	 *  (選択されている１項目の変更確認で選択の変更が取り消された場合は追加しない）
	 */
	private void onAdd() {
		// Pending edits can exist only when exactly one node is selected; if the user cancels the
		// save prompt, or keeps an unsavable name, nothing is added.
		if (toolTree.getSelectionCount() == 1) {
			if (confirmDiscardChanges(getSelectedNode())) {
				return;
			}
		}

		// addNewTool selects the new node, which shows its empty fields, and applyChanges then
		// writes it to the settings at once so the new id is stored.
		addNewTool();
		applyChanges();
	}

	/**
	 * 	閉じるボタンイベント
	 * （選択されている項目が１つで、以下を満たす場合）
	 * 	名前が空や重複していれば、保存不可
	 * 	保存不可でないなら、内容変更されていれば確認ダイアログを表示
	 */
	private void onClose() {
		// With one node selected, a savable name goes through confirmSave, which returns NO_OPTION
		// without a prompt when nothing changed, and the dialog hides on anything but Cancel; an
		// empty or duplicate name hides only if the user chooses YES, which restores the stored
		// values.
		if (toolTree.getSelectionCount() == 1) {
			if (isSavable(getSelectedNode())) {
				if (confirmSave(getSelectedNode()) != JOptionPane.CANCEL_OPTION) {
					setVisible(false);
				}
			} else {
				if (warnDuplicateName(getSelectedNode()) == JOptionPane.YES_OPTION) {
					setVisible(false);
				}
			}
		} else {
			// With no selection or several, there are no field edits to keep, so the dialog hides
			// at once.
			setVisible(false);
		}
	}



	/**
	 *	選択ノードの状態から保存可能かどうか判定
     *	@param node 選択ノード
     *	@return 保存可能ならtrue
     */
	private boolean isSavable(DefaultMutableTreeNode node) {
		// Savable means a non-empty name that no other node uses as its label.
		if (nameField.getText().equals("") || isNameDuplicate(node)) {
			return false;
		} else {
			return true;
		}
	}


	private boolean isNameDuplicate(DefaultMutableTreeNode node) {
		for (int i = 0; i < rootNode.getChildCount(); i += 1) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			ExternalToolEntry entry = getEntry(child);
			if (nameField.getText().equals(entry.label)
				&& node != child) {
				return true;	
			}
		}
		return false;
	}


	private int confirmSave(DefaultMutableTreeNode node) {
		// NO_OPTION is returned without a prompt when node is null or unmodified, which callers
		// treat as "go ahead".
		int result = JOptionPane.NO_OPTION;
		
		if (node != null) {
			ExternalToolEntry entry = getEntry(node);
			
			if (isModified(entry)) {
				result = MessageDialog.showYesNoCancel("app", //$NON-NLS-1$
				"save_information.message"); //$NON-NLS-1$
				
				if (result == JOptionPane.YES_OPTION) {
					// The fields are copied into this entry and saved; saveEntry with a non-null
					// entry writes it without copying again and without touching the recent list.
					copyFieldsToEntry(entry);
					saveEntry(entry);
				} else if (result == JOptionPane.NO_OPTION) {
					// NO discards the edits by reloading the stored values into the fields; CANCEL
					// leaves them as typed.
					showEntry(entry);
				}
			}
		}		
		
		return result;
	}


	/**
	 *	入力状態がエントリの内容から変更されているか判定
	 * @param entry エントリ
	 * @return 	入力状態がエントリの内容と異なればtrue
	 */
	private boolean isModified(ExternalToolEntry entry) {
		// All four fields are compared; an entry counts as modified if any one differs, e.g. the
		// same name with a different program.
		if (entry.label.equals(nameField.getText())
				&& entry.arguments.equals(argumentsField.getText())
				&& entry.program.equals(programField.getText())
				&& entry.description.equals(descriptionArea.getText())) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * 	入力状態をエントリに反映
	 * @param entry エントリ
	 */
	private void copyFieldsToEntry(ExternalToolEntry entry) {
		// The entry object is changed in place, and it is the same object as the tree node's user
		// object.
		entry.label = nameField.getText();
		entry.program = programField.getText();
		entry.arguments = argumentsField.getText();
		entry.description = descriptionArea.getText();
	}

	
	/**
	 * 	入力状態をエントリの情報に更新
	 * @param entry エントリ
	 */
	private void showEntry(ExternalToolEntry entry) {
		// With zero or several nodes selected the fields are left alone; updateButtons clears them
		// in that state.
		if (toolTree.getSelectionCount() == 1) {
			nameField.setText(entry.label);
			programField.setText(entry.program);
			argumentsField.setText(entry.arguments);
			descriptionArea.setText(entry.description);
		}
	}


	/**
	 *	同名の項目があるという警告表示
	 * @param node 選択ノード
	 * @return YES_OPTION（入力を破棄してエントリの内容に戻す）／
	 * NO_OPTION（入力を保持したまま選択を維持する）
	 */
	private int warnDuplicateName(DefaultMutableTreeNode node) {
		// YES restores the stored values into the fields; the answer goes back to the caller,
		// which decides whether to close or keep the selection.
		int result = MessageDialog.showYesNo("app", //$NON-NLS-1$
		"same_or_empty_name_existed.message"); //$NON-NLS-1$

		if (result == JOptionPane.YES_OPTION) {
			showEntry(getEntry(node));
		}
		
		return result;
	}


	/**
	 *	新規外部ツールをエントリに追加
	 */
	private void addNewTool() {
		// create a tool with a new id and unique name
		String id = getNewKey();
		// The new entry gets a fresh id, a unique label and empty program, arguments and
		// description.
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(
				new ExternalToolEntry(this, id, createUniqueName(), "", "", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The node is added to rootNode directly, and RefreshTreeTask is queued with invokeLater
		// to run after the current event.
		rootNode.add(newNode);

		refreshTreeLater();
		TreePath path = new TreePath(newNode.getPath());
		toolTree.setSelectionPath(path);
		toolTree.scrollPathToVisible(path);
	}

	
	private void refreshTreeLater() {
		SwingUtilities.invokeLater(new RefreshTreeTask(this));
	}


	/**
	 * 	新しい項目名を作成
	 * @return	新しい項目名
	 */
	private String createUniqueName() {
		// Every time the candidate matches a label, the counter rises and the scan restarts (i =
		// -1 becomes 0 after the increment). Example: with labels ExtTool1 and ExtTool0,
		// "ExtTool0" matches the second, then "ExtTool1" matches the first, and "ExtTool2" is
		// returned.
		int cnt = 0;
		String name = "ExtTool" + cnt; //$NON-NLS-1$

		for (int i = 0; i < rootNode.getChildCount(); i += 1) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			ExternalToolEntry entry = getEntry(child);
			if (name.equals(entry.label)) {
				name = "ExtTool" + (++cnt); //$NON-NLS-1$
				i = -1;
			}
		}

		return name;
	}


	/**
	 *	選択された項目をツリーから削除する
	 */
	private void deleteSelected() {
		
		// Confirmation comes first, and a No or a close leaves everything unchanged.
		if (MessageDialog.showYesNo("app", "delete_node_from_tree.message") //$NON-NLS-1$ //$NON-NLS-2$
				!= JOptionPane.YES_OPTION) {
			return;
		}
		
		TreePath[] paths = toolTree.getSelectionPaths();
		if (paths == null || paths.length == 0) {
			return;
		}

		// Ids must be read from the nodes before removeTreeNodes detaches them; the settings are
		// changed and saved before the tree is touched.
		List keys = collectToolNames(paths);
		removeFromRecent(keys);
		removePreferences(keys);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.save();
		removeTreeNodes(paths);
	}


	private List collectToolNames(TreePath[] paths) {
		List list = new ArrayList();

		// Ids are collected in reverse selection order.
		for (int i = paths.length - 1; i >= 0; i -= 1) {
			list.add(getEntry(getNode(paths[i])).id);
		}

		return list;
	}


	private void removeFromRecent(List keys) {
		// delete keys from recent
		String[] recent = getStringList(recentToolKey);
		List list = new ArrayList(Arrays.asList(recent));
		for (Iterator i = keys.iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			// Only ids actually in the recent list are removed there and reported to
			// projectModel.removeRecentTool; the rewritten list is saved later, in deleteSelected.
			if (list.contains(key)) {
				list.remove(key);
				
				JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectModel.removeRecentTool(key);
			}
		}
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(recentToolKey, 
				 JomtUtil.joinWithSpaces(list));
	}


	private void removePreferences(List keys) {
		// remove preferences
		for (Iterator i = keys.iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			// All four properties of each deleted id are removed before its id is dropped from the
			// customized list.
			JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.remove(key + labelSuffix);
			JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.remove(key + programSuffix);
			JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.remove(key + argumentsSuffix);
			JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.remove(key + descriptionSuffix);
		}

		String[] customized = getStringList(customizedToolsKey);
		List list = new ArrayList(Arrays.asList(customized));
		list.removeAll(keys);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(customizedToolsKey, 
				JomtUtil.joinWithSpaces(list));
	}

	
	
	private void removeTreeNodes(TreePath[] paths) {
		// The first selected node's index is taken before removal, so the selection can move to
		// whatever node then sits there.
		DefaultMutableTreeNode firstNode = getNode(paths[0]);
		int index = rootNode.getIndex(firstNode);

		for (int i = paths.length - 1; i >= 0; i -= 1) {
			DefaultMutableTreeNode node = getNode(paths[i]);
			rootNode.remove(node);
		}

		DefaultMutableTreeNode newSelection = null;

		if (rootNode.getChildCount() == 0) {
			// Clearing the selection makes updateButtons disable and empty the fields.
			toolTree.setSelectionPath(null);
		} else {
			// If the index now lies past the end, the last node is chosen instead: deleting index
			// 3 of 4 selects index 2. Because the old node is no longer a child, valueChanged
			// skips its save prompt.
			if (index >= rootNode.getChildCount()) {
				index = rootNode.getChildCount() - 1;
			}

			newSelection = (DefaultMutableTreeNode) rootNode.getChildAt(index);
			toolTree.setSelectionPath(new TreePath(newSelection.getPath()));
		}

		refreshTreeLater();
	}
	
	
	/**
	 * 	Browseボタン押下時にファイル選択ダイアログを表示
	 */
	private void browseProgram() {
		FileDialog dialog = JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.utilContext.createFileDialog(
				JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.getCurrentDirectory(), "Open Dialog"); //$NON-NLS-1$

		// If open() returns false, the program field is left as it was.
		if (!dialog.open()) {
			return;
		}

		programField.setText(dialog.getSelectedFile().getAbsolutePath());
	}




	/**
	 *	Variablesボタン押下によるVariableSelectionDialogを表示
	 */
	private void editVariables() {
		// The dialog's owner is the frame of the current diagram view's main window; its result is
		// read after setVisible(true) returns.
		VariableSelectionDialog dialog =
			VariableSelectionDialog.getInstance(
				(Frame) ((FrameAdapter) JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.diagramView
						.getCurrent().getMainWindow()).getFrame());
		
		dialog.setVisible(true);
	
		// The arguments text changes only when getSelectedOption returns 1.
		if (dialog.getSelectedOption() == 1) {
			argumentsField.setText(insertVariable(dialog.getSelectedVariable()));
		}
	}


	/**
	 *	引数テキストに変数をセット
	 * @param var 挿入する変数
	 * @return	セットした後の引数文字列
	 */
	private String insertVariable(String var) {
		String text = argumentsField.getText();
		// The current selection is replaced by the variable, or the variable is inserted at the
		// caret when start equals end. Example: text "a b" with "b" selected (2 to 3) and var "$X"
		// gives "a $X".
		String front = text.substring(0, argumentsField.getSelectionStart());
		String back = text.substring(argumentsField.getSelectionEnd());
		return front + var +  back;
	}








	/**
	 * 	適用ボタン押下イベント
	 */
	private void applyChanges() {
		// Passing null makes saveEntry take the selected entry and copy the fields into it first;
		// Apply stays disabled until the next edit re-runs updateButtons.
		saveEntry((ExternalToolEntry) null);
		applyButton.setEnabled(false);
	}


	/**
	 * 	エントリを設定に保存する（nullなら選択中のエントリに入力状態を反映して保存）
	 * @param entry 外部ツールエントリ
	 */
	private void saveEntry(ExternalToolEntry entry) {
		// Nothing is saved unless exactly one node is selected and the name is non-empty.
		if (toolTree.getSelectionCount() != 1) {
			return;
		}

		// can save?
		if (nameField.getText().equals("")) { //$NON-NLS-1$
			return;
		}

		// A non-null entry comes from confirmSave, which has already copied the fields, so only
		// the null case copies them and updates the recent list.
		if (entry == null) {
			entry = getSelectedEntry();
			
			// update
			copyFieldsToEntry(entry);
			addToRecent(entry);
		}

		writePreferences(entry);
		refreshTreeLater();
	}


	private void writePreferences(ExternalToolEntry entry) {
		// set customized tools to preferences
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(customizedToolsKey, 
				buildCustomizedList(entry));

		// set entry properties
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(entry.id + labelSuffix, 
				entry.label);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(entry.id + programSuffix, 
				entry.program);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(entry.id + argumentsSuffix, 
				entry.arguments);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setString(entry.id + descriptionSuffix, 
				entry.description);

		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.save();
	}


	private String buildCustomizedList(ExternalToolEntry entry) {
		String customized = getPreferenceValue(customizedToolsKey);
		
		// An empty list becomes just the id; otherwise the id is appended only if absent, e.g. "t0
		// t1" plus t2 gives "t0 t1 t2", and plus t1 stays "t0 t1".
		if (customized == null || customized.equals("")) { //$NON-NLS-1$
			customized = entry.id;
		} else {
			if (!Arrays.asList(getStringList(customizedToolsKey)).contains(entry.id)) {
				customized = customized + " " + entry.id; //$NON-NLS-1$
			}
		}
		
		return customized;
	}


	/**
	 *	実行ボタン押下イベント
	 */
	private void runSelected() {
		// Apply runs first so the tool runs with the values on screen; the tool is then run by id
		// and the dialog hides.
		applyChanges();
		executeTool();
		setVisible(false);
	}


	/**
	 *	外部ツールの実行
	 */
	private void executeTool() {
		ExecuteExternalToolCommand cmd = new ExecuteExternalToolCommand();
		// The command carries only the tool id.
		cmd.setToolId(getSelectedEntry().id);
		DefaultCommandListener.getInstance().execute(cmd);
	}


	/**
	 *  ツリーの選択状態変更イベント
	 * @param e ツリー選択イベント
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// The event caused by the revert at the end of this branch is consumed here without
		// another prompt, and the flag is cleared so later changes prompt again; the buttons are
		// still updated.
		if (suppressSelection) {
			suppressSelection = false;
		} else {
			// The fields still hold the old node's edits here, because the new node's entry has
			// not been shown yet.
			TreePath oldPath = e.getOldLeadSelectionPath();
			
			if (oldPath != null) {
				DefaultMutableTreeNode oldNode = getNode(oldPath);
				
				// if old node exists, then ask to save or to drop.
				if (rootNode.getIndex(oldNode) != -1) {
					if (confirmDiscardChanges(oldNode)) {
						// The flag must be set before setSelectionPath, which fires valueChanged
						// again while this call is still running.
						suppressSelection = true;
						toolTree.setSelectionPath(oldPath);
						return;
					}
				}
			}
	
			TreePath newPath = e.getNewLeadSelectionPath();
			// newPath is null when the selection has been cleared; updateButtons then empties the
			// fields.
			if (newPath != null) {
				DefaultMutableTreeNode newNode = getNode(newPath);
				showEntry(getEntry(newNode));
			}
		}

		updateButtons();
	}


	/**
	 *	選択状態が変わる古い項目に変更がある場合、以下の確認をする。
	 * 	・保存可能なら、保存するか選択を待つ。
	 * 	<br>・保存不可なら、同名の項目があるという警告を表示する。
	 * 	変更がない場合、falseを返す。
	 * @param oldNode 古い選択ノード
	 * @return 選択の変更を取り消す場合true
	 */
	private boolean confirmDiscardChanges(DefaultMutableTreeNode oldNode) {
		// A true result tells the caller to keep the old selection: Cancel on the save prompt, or
		// NO on the name warning. An unmodified entry always gives false.
		ExternalToolEntry entry = getEntry(oldNode);
		
		if (!isModified(entry)) {
			return false;
		} else {
			if (isSavable(oldNode)) {
				if (confirmSave(oldNode) == JOptionPane.CANCEL_OPTION) {
					// << cancel selection >>///////
					return true;
				}
			} else {
				if (warnDuplicateName(oldNode) == JOptionPane.NO_OPTION) {
					// << cancel selection >>///////
					return true;
				}
			}
		}
		return false;
	}




	/**
	 * 	ボタン状態更新
	 */
	private void updateButtons() {
		// Delete needs any selection, while editing needs exactly one; disabling the fields also
		// clears them.
		deleteButton.setEnabled(toolTree.getSelectionCount() > 0);
		setFieldsEnabled(toolTree.getSelectionCount() == 1);
		applyButton.setEnabled(canApply());
		runButton.setEnabled(canRun());
	}


	/**
	 * @param enabled 入力欄を有効にするならtrue（無効時は入力を空にする）
	 */
	private void setFieldsEnabled(boolean enabled) {
		if (!enabled) {
			nameField.setText("");  //$NON-NLS-1$
			programField.setText(""); //$NON-NLS-1$
			argumentsField.setText(""); //$NON-NLS-1$
			descriptionArea.setText(""); //$NON-NLS-1$
		}

		nameField.setEnabled(enabled);
		programField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		argumentsField.setEnabled(enabled);
		variablesButton.setEnabled(enabled);
		descriptionArea.setEnabled(enabled);
	}

	private boolean canApply() {
		if (toolTree.getSelectionCount() != 1) {
			return false;
		}
		
		// Apply needs pending edits and a savable name.
		return isModified(getSelectedEntry()) && isSavable(getSelectedNode());
	}

	private boolean canRun() {
		if (toolTree.getSelectionCount() != 1) {
			return false;
		}
		
		// Run needs a program and a savable name, even with no pending edits.
		return (!programField.getText().equals("")) && isSavable(getSelectedNode()); //$NON-NLS-1$
	}


	/**
	 * 	選択されたDefaultMutableTreeNodeを返却する。
	 * @return 選択されたDefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode getSelectedNode() {
		// getSelectionPath returns null when nothing is selected, which getNode passes on as a
		// null node.
		return getNode(toolTree.getSelectionPath());
	}


	/**
	 *	選択された外部ツールエントリを返却する。
	 * @return	選択されたExternalToolEntry
	 */
	private ExternalToolEntry getSelectedEntry() {
		return getEntry(getSelectedNode());
	}

	/**
	 *	ノードの外部ツールエントリを返却する。
	 * @param	node ツリーノード
	 * @return	ノードのExternalToolEntry（nodeがnullの時は、null）
	 */
	private ExternalToolEntry getEntry(DefaultMutableTreeNode node) {
		if (node == null) {
			return null;
		} else {
			return (ExternalToolEntry) node.getUserObject();
		}
	}

	/**
	 *	選択されたTreePathからのノードを返却する。
	 * (treePathがnullの時は、nullを返却)
	 * 
	 * @return 選択されたDefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode getNode(TreePath treePath) {
		if (treePath == null) {
			return null;
		} else {
			return (DefaultMutableTreeNode) treePath.getLastPathComponent();
		}
	}


	/**
	 * Inserts, removals and attribute changes in any of the four fields all re-run updateButtons.
	 */
	public void insertUpdate(DocumentEvent e) {
		updateButtons();
	}


	public void removeUpdate(DocumentEvent e) {
		updateButtons();
	}


	public void changedUpdate(DocumentEvent e) {
		updateButtons();
	}


	/**
	 * @param key 設定のキー
	 * @return キーからの属性値（属性値がなければ空の文字列）
	 */
	private String getPreferenceValue(String key) {
		String value = JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.getProperty(key);

		// A missing setting reads as "", so callers never see null.
		return value == null ? "" : value; //$NON-NLS-1$
	}

	
	/**
	 *  resourceファイルのキーからの属性値
	 * @param key resourceファイルのキー
	 * @return resourceファイルの属性値
	 */
	private String getResourceString(String key) {
		return JP.co.obnevio.caddies.jomt.jsystem.JudeResources.getJudeProps().getString(key);
	}


	/* get a new key which is not exist */
	private String getNewKey() {
		// The first index not already in the customized list is used: with ids ending in 0 and 2
		// stored, the one ending in 1 is returned.
		List toolList = Arrays.asList(getStringList(customizedToolsKey));
		String key = "ui.external.tool.external.tool."; //$NON-NLS-1$
		int i = 0;
		while (toolList.contains(key + i)) {
			i += 1;
		}
		return key + i;
	}


	/**
	 * 最近使用した外部ツールの更新
	 * @param entry エントリ
	 */
	private void addToRecent(ExternalToolEntry entry) {
		// Tools with no program are not added to the recent list.
		if ("".equals(entry.program)) { //$NON-NLS-1$
			return;
		}

		String key = entry.id;
		
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectModel.addRecentTool(key);
		
		String[] recentTools = JomtUtil.getStringArrayResource(recentToolKey);
		List toolList = new ArrayList(Arrays.asList(recentTools));
		
		// An existing id is removed and then appended, which moves it to the end: "a b c" plus a
		// gives "b c a". The list is saved at once.
		if (toolList.contains(key)) {
			toolList.remove(key);
		}
		
		toolList.add(key);
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.setValue(recentToolKey, JomtUtil.joinWithSpaces(toolList));
		JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.settings.save();
	}

}
