/*
 * Modal dialog that shows the current project's structure in a tree supplied by the caller and
 * lets the user pick one node with OK. Building the layout rebuilds the tree model from the
 * current project's entity store and reselects the previous pick, then the dialog is sized and
 * centred on its owner. On OK, the chosen node's presentation id, or else its model element's id
 * and element, become the result. That id is also kept in a static field shared by every instance,
 * so the next dialog opens on the same node. Callers read getSelectedId or getSelectedElement
 * after the modal call returns.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 構造木から要素を選択するダイアログです。
 */
public class StructureTreeDialog extends JDialog implements ActionListener {
	
    /** ID */
    private String selectedId;
    
    /** 選択要素 */
    private UElement selectedElement;
    
    /** ツリー */
    private ElementTree tree;

    /** ツリーレンダラ */
    private ElementTreeCellRenderer treeRenderer;
    
	/** ツリーモデルビルダ */
    private StructureTreeModel treeModel;
    
    /** 前回選択したID */
	private static String lastSelectedId;
	
	/**
	 * コンストラクタ
	 */
	public StructureTreeDialog(Frame owner,
			ElementTree tree,
			StructureTreeModel model,
			ElementTreeCellRenderer treeRenderer,
			String title){
		// The fields are assigned before initLayout because building the tree panel uses tree,
		// treeModel and treeRenderer.
		super(owner,true);
		this.tree = tree;
		this.treeModel = model;
		this.treeRenderer = treeRenderer;
		initLayout();
		setTitle(title);
		setSize(300,400);
		setLocationRelativeTo(owner);
	}
	
	/**
	 * レイアウトの初期化
	 */
	private void initLayout(){
		JPanel treePanel = createTreePanel();
		JPanel buttonArea = createButtonPanel();

		Container root = getContentPane();
		root.setLayout(new BorderLayout());
		root.add(treePanel, BorderLayout.CENTER);
		root.add(buttonArea, BorderLayout.SOUTH);
	}
	
	/**
	 * ツリーを載せたパネルを作成します。
	 */
	private JPanel createTreePanel(){
		JScrollPane scrollPane = initTree();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}	
	
	
	/**
	 * ツリーを初期化します。
	 * @return ツリーの JScrollPane
	 */
	private JScrollPane initTree() {
		// The model is rebuilt here for each new dialog, so it reflects the project as it is when
		// the dialog is created.
		JomtEntityStore entityStore = ProjectContext.projectModel.getCurrentProject().doc;
		treeModel.buildTree(entityStore);

		tree.setModel(treeModel);
		
        tree.setAutoscrolls(true);
		tree.setTreeMode(2);
        tree.setShowsRootHandles(true);
        // The tree and the renderer's unselected background use the same colour, so unselected
        // rows blend into the tree.
        tree.setBackground(StereotypeLabelView.getBackgroundColor().getColor());
        treeRenderer.setBackgroundNonSelectionColor(StereotypeLabelView.getBackgroundColor().getColor());
        tree.setCellRenderer(treeRenderer);

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // 選択ＩＤがあれば
		if(lastSelectedId != null) {
			// Reselects the node chosen in the last dialog closed with OK; nothing changes if that
			// id no longer resolves to a node.
			selectById(lastSelectedId);
		}
        
        return new JScrollPane(tree);
    }


	/**
	 * create Root Node
	 * 
	 * @return ルートノード
	 */
	public static AliasTreeNode createRootNode(){
    	// Builds a root node of kind package holding the current project's model, then
    	// ProjectTreeModel.setNodeLabel labels it from the store's file path.
    	EntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
		AliasTreeNode root = new AliasTreeNode();
	    root.setKind("package");
	    root.setUserObject(new PresentationHolder(ModelDiagrams.getProjectModel(store)));

	    ProjectTreeModel.setNodeLabel((DefaultMutableTreeNode) root, store.getFilePath());

		return root;
	}
	
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JButton save
            = new JButton(getString("projectview.button.ok.label"));
        save.setActionCommand("OK");
        save.addActionListener(this);

        JButton cancel = new JButton(getString("projectview.button.cancel.label"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);

        // Button order follows the resource availability check, Cancel first when it is true and
        // OK first otherwise. Both buttons go to the same actionPerformed.
        if (JudeResources.isAvailable()){
            buttonPanel.add(cancel);
            buttonPanel.add(save);
        }else{
            buttonPanel.add(save);
            buttonPanel.add(cancel);
        }

        return buttonPanel;
    }


   private String getString(String key){
       String str;
       try{
           // Falls back to the key itself, so a missing bundle entry shows the key as the button
           // text.
           str = JudeResources.getProjectViewProps().getString(key);
       }catch(MissingResourceException e){
           str = key;
       }
       return str;
   }


	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("OK")){
        	// With nothing selected, OK just closes the dialog, leaving selectedId and
        	// lastSelectedId unchanged.
        	TreePath path=tree.getSelectionPath();
        	if(path == null){
        		dispose();
        		return;
        	}
        	
        	// The casts require every tree node to be an AliasTreeNode holding a
        	// PresentationHolder.
        	AliasTreeNode node=(AliasTreeNode)path.getLastPathComponent();
        	PresentationHolder po=(PresentationHolder)node.getUserObject();

        	// A presentation node yields the presentation's id and leaves selectedElement unset.
        	// Only a model-element node sets selectedElement.
        	if(po.getPresentation() != null){
        		selectedId=po.getPresentation().getId();
        	}else{
        		selectedId=po.getElement().getId();
        		selectedElement = po.getElement();
        	}
        	
        	// Kept statically so later dialogs reopen on this node; clearLastSelectedId resets it.
        	lastSelectedId = selectedId;
        	
        }else if(e.getActionCommand().equals("CANCEL")){
        }
		// Cancel and any other command close the dialog without touching the result fields.
		dispose();
	}
	
	public String getSelectedId(){
		return selectedId;
	}
	
	public UElement getSelectedElement() {
		return selectedElement;
	}
	
	/**
	 * 前回選択したIDを返す。
	 * @return 前回選択したID
	 */
	public static String getLastSelectedId() {
		return lastSelectedId;
	}
	
	/**
	 * 前回の選択したIDを初期化する。
	 */
	public static void clearLastSelectedId() {
		lastSelectedId = null;
	}

	/**
	 * ＩＤをセットし選択状態にする。
	 * @param id
	 */
	public void setSelectedId(String id) {
		// selectedId is stored even when no tree node matches the id.
		this.selectedId = id;
		selectById(selectedId);
	}
	
	/**
	 * IDに対応する要素を検索します。
	 */
	private IExObservable findObservable(String id) {
        // モデル要素を検索
		return ModelDiagrams.findObjectsByClassName(ProjectContext.projectModel.getCurrentProject().doc.getTopElement(), id);
	}
	
	public void selectById(String id) {
		AliasTreeNode node = null;
		
		// The id is resolved against the current project's top element, then mapped to a tree node
		// through the tree model.
		IExObservable element=findObservable(id);

	    if (element instanceof UModelElement){
	    	node = treeModel.getElementNode((UModelElement)element);
	    } else if (element instanceof IUPresentation){
	    	node = treeModel.getPresentationNode((IUPresentation)element);
	    }
		
		// An id that resolves to no node, or to neither a model element nor a presentation, leaves
		// the current selection unchanged.
		if(node == null)
			return;
		
		TreePath path = new TreePath(node.getPath());
		// Clearing first means the next call always changes the selection from empty to the path.
		tree.setSelectionPath(null);
		tree.setSelectionPath(path);
		// The selected node is shown collapsed, with its children hidden.
		tree.collapsePath(path);
	}
	
}
