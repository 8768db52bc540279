/*
 * Holds the Swing tree of header cell presentations beneath a root built from a UModel.
 * setHeaderCells must be called before setRootModel for the initial cells to be inserted. nodeMap
 * maps the model and each inserted cell to its node, so later moves and deletions can find that
 * node. visibilityMap records a visible flag under the same keys and can be replaced by the
 * caller. handleAction dispatches the add, up, down and delete commands to the insert, move and
 * remove helpers, which change the tree through DefaultTreeModel so listeners are notified.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

/**
 * <p>Presentationツリーのモデル（TreeModel）クラス</p>
 */

public class PresentationTreeModel extends DefaultTreeModel {

	/**
	 * Viewのvisible制御情報を保有するマップ
	 */
	private Map visibilityMap = new HashMap();

	/**
	 * ツリーに載せるヘッダセル
	 */
	private IHeaderCellPresentation[] headerCells;

	/**
	 * 要素と対応するツリーノードのマップ
	 */
	private Map nodeMap = new HashMap();


	/**
	 * コンストラクタ
	 * @param root ツリーのルートノード
	 */
	public PresentationTreeModel(TreeNode root) {
		super(root);
	}

	/**
	 * @param visibilityMap The visibilityMap to set.
	 */
	public void setVisibilityMap(Map visibilityMap) {
		// Later insertions and removals write into the map passed here.
		this.visibilityMap = visibilityMap;
	}

	/**
	 * @param cells The cells to set.
	 */
	public void setHeaderCells(
			IHeaderCellPresentation[] cells) {
		headerCells = cells;
	}

	/**
	 * rootモデルを設置して、UModelは内部に格納する。
	 * 設定済みのヘッダセルもツリーに追加する。
	 * @param model UModel
	 */
	public void setRootModel(UModel model) {
		// The root field is assigned directly rather than through setRoot, so this step sends no
		// treeStructureChanged event.
		root = createNode(model);
		nodeMap.put(model, root);
		visibilityMap.put(model, Boolean.TRUE);
		if (headerCells != null) {
			for (int i = 0; i < headerCells.length; i++) {
				// The instanceof test also skips null entries in the array.
				if (!(headerCells[i] instanceof IHeaderCellPresentation)) {
					continue;
				}
				insertPresentation((IHeaderCellPresentation) headerCells[i]);
			}
		}
	}

	/**
	 * ノード生成メソッド
	 * UModelElementでもIUPresentationでもない場合はnullを返す
	 * @param userObject PresentationHolderへ格納するオブジェクト
	 * @return PresentationTreeNode PresentationTreeNode
	 */
	protected PresentationTreeNode createNode(Object userObject) {
		PresentationHolder holder = null;
		PresentationNode node = null;
		// UModelElement is tested before IUPresentation, so an object of both kinds is held as a
		// model element.
		if (userObject instanceof UModelElement) {
			holder =
					new PresentationHolder(
							(UModelElement) userObject);
		} else if (userObject instanceof IUPresentation) {
			holder =
					new PresentationHolder(
							(IUPresentation) userObject);
		} else {
			return null;
		}
		node = new PresentationNode(holder);
		// A UModel becomes "model", any other package becomes "package", a header cell becomes
		// "headercell presentation"; other elements keep the node's default type.
		if (userObject instanceof UPackage) {
			if (userObject instanceof UModel) {
				node.setNodeType("model");
			} else {
				node.setNodeType(
						"package");
			}
		} else if (userObject instanceof IHeaderCellPresentation) {
			node.setNodeType("headercell presentation");
		}
		if (userObject instanceof IHeaderCellPresentation) {
			// Header cells start with their own visibility; every other node starts visible.
			node.setVisible(
					((IHeaderCellPresentation) userObject).isVisible());
		} else {
			node.setVisible(true);
		}
		return node;
	}

	/**
	 * visibilityMapが空でない場合に指定のViewキーのVisibleを返す。
	 * mapが空の場合はfalseを返す。
	 * @param key 対象Viewキー
	 * @return true/false
	 */
	private boolean isVisibleEntry(Object key) {
		if (!visibilityMap.isEmpty()) {
			return ((Boolean) visibilityMap.get(key)).booleanValue();
		} else {
			return false;
		}
	}

	private void putVisible(Object key, boolean isVisible) {
		if (visibilityMap != null) {
			visibilityMap.put(key, isVisible);
		}
	}

	/**
	 * リストのPresentationをツリーに追加する。
	 * @param presentations リスト
	 */
	private void addPresentations(
			List presentations) {
		IHeaderCellPresentation hCell = null;
		Iterator it = presentations.iterator();
		while (it.hasNext()) {
			// Cells are inserted one by one in list order, each placed as insertPresentation
			// decides.
			hCell = (IHeaderCellPresentation) it.next();
			insertPresentation(hCell);
		}

	}

	/**
	 * ダイアグラム種別に応じて表示可能なIUPresentationか判断する。
	 * @param ip IUPresentation
	 * @return 表示可能ならtrue
	 */
	public static boolean isSupportedPresentation(IUPresentation ip) {
		UDiagram d = ip.getDiagram();
		// A presentation with no diagram is never supported.
		if (d == null) {
			return false;
		}
		// Class diagrams accept classifiers other than use cases, use case diagrams accept only
		// use cases, and any other diagram type accepts action states, subactivity states and ER
		// entities.
		if ("Class Diagram".equals(d.getDiagramType())) {
			if (ip instanceof IUseCasePresentation) {
				return false;
			}else {
				return (ip instanceof IClassifierPresentation);
			}
		}else if ("UseCase Diagram".equals(d.getDiagramType())) {
			return (ip instanceof IUseCasePresentation);
		}else {
				return (ip instanceof IActionStatePresentation) ||
					(ip instanceof ISubactivityStatePresentation) ||
					( ip instanceof IEREntityPresentation );
		}
	}

	/**
	 * Presentationのノードを作成し、親ノードの該当indexに追加する。
	 * 追加したノードと表示状態はmapに保持する。
	 * @param p IHeaderCellPresentation
	 */
	private void insertPresentation(IHeaderCellPresentation p) {

		PresentationTreeNode presentationNode = createNode(p);
		if (presentationNode == null) {
			return;
		}

		String type = presentationNode.getNodeType();

		// A cell whose parent cell has no node yet is skipped, so parents must be inserted before
		// their children.
		PresentationTreeNode refNode = findParentNode(p);
		if (type == null || refNode == null) {
			return;
		}
		// The position among siblings comes from the parent node, based on the cell's model and
		// node type.
		int nodeIndex = refNode.findChildIndex(p.getModel(), type);
		insertNodeInto(presentationNode, refNode, nodeIndex);

		// Recorded so that getNode, moves and removal can find this node later.
		nodeMap.put(p, presentationNode);
		visibilityMap.put(p, Boolean.valueOf(p.isVisible()));

	}

	/**
	 * プレゼンテーションに対する親ノードを返す。
	 * モデルがUDiagramの場合はルートノードを返す。
	 * @param o 対象のプレゼンテーション
	 * @return 親ノード
	 */
	private PresentationTreeNode findParentNode(IHeaderCellPresentation o) {

		PresentationTreeNode parentNode = null;

		Object parent = null;

		parent = o.getModel();
		// Cells whose model is a diagram hang directly off the root; others hang off their parent
		// cell's node.
		if (parent instanceof UDiagram) {
			parentNode = (PresentationTreeNode) root;
		} else {
			parentNode = getNode(o.getParent());
		}
		return parentNode;
	}

	/**
	 * @param p
	 * @return node
	 */
	public PresentationTreeNode getNode(IHeaderCellPresentation p) {
		if (p != null) {
			return (PresentationTreeNode) nodeMap.get(p);
		}
		return null;
	}

	/**
	 * 対象指定の複合キーを取得
	 * @param i ターゲット
	 * @return NodeKey
	 */
	public NodeKey findNodeFor(Object i) {
		// Keys of nodeMap that are not NodeKey, such as the UModel and cell keys stored by
		// setRootModel and insertPresentation, are skipped. Keys are compared by reference; the
		// first match is returned.
		Object[] res = nodeMap.keySet().toArray();
		for (int j = 0; j < res.length; j++) {
			if (!(res[j] instanceof NodeKey)) {
				continue;
			}
			NodeKey nk = (NodeKey) res[j];
			// A diagram matches a key with that diagram and no model, a presentation matches both
			// its diagram and its model, and a UModel matches a key with that model and no
			// diagram.
			if (
				i instanceof UDiagram &&
					nk.getDiagram() == i &&
					nk.getModel() == null) {
				return nk;
			} else if (
				i instanceof IUPresentation &&
					nk.getDiagram() == ((IUPresentation) i).getDiagram() &&
					nk.getModel() == ((IUPresentation) i).getModel()) {
				return nk;
			} else if (
				i instanceof UModel &&
					nk.getDiagram() == null &&
					nk.getModel() == i) {
				return nk;
			}
		}
		return null;
	}


	/**
	 * ActionCommandに応じて各処理メソッドに分岐
	 * @param targets List
	 * @param actionCommand String
	 */
	public void handleAction(
			List targets, 	//List<IHeaderCellPresentation>
			String actionCommand) {
		if (ADD_ACTION.equals(actionCommand)) {
			addPresentations(targets);
		} else if (UP_ACTION.equals(actionCommand)) {
			// Moves need exactly one target; a list of two or more cells is ignored.
			if (targets.isEmpty() || targets.size() != 1) {
				return;
			}
			if (targets.get(0) instanceof IHeaderCellPresentation) {
				moveUp((IHeaderCellPresentation) targets.get(0));
			}
		} else if (DOWN_ACTION.equals(actionCommand)) {
			if (targets.isEmpty() || targets.size() != 1) {
				return;
			}
			if (targets.get(0) instanceof IHeaderCellPresentation) {
				moveDown((IHeaderCellPresentation) targets.get(0));
			}
		} else if (DELETE_ACTION.equals(actionCommand)) {
			Iterator it = targets.iterator();
			Object pre;
			while (it.hasNext()) {
				 pre = it.next();
				// Delete accepts any number of targets and skips objects that are not header
				// cells.
				if (pre instanceof IHeaderCellPresentation) {
					removePresentation((IHeaderCellPresentation) pre);
				}
			}
		}


	}


	/**
	 * Command strings compared in handleAction.
	 */
	public static final String ADD_ACTION = "add";

	public static final String DELETE_ACTION = "delete";

	public static final String UP_ACTION = "up";

	public static final String DOWN_ACTION = "down";

	/**
	 * 対象ノードを一つ上に移動する。先頭の場合は先頭のまま。
	 */
	private void moveUp(IHeaderCellPresentation target) {

		PresentationTreeNode targetNode = getNode(target);
		if (targetNode == null) {
			return;
		}

		// 親ノード取得
		PresentationTreeNode o = (PresentationTreeNode) targetNode.getParent();
		// 現在のindex取得
		int beforeIndex = o.getIndex(targetNode);
		removeNodeFromParent(targetNode);
		// 上げ処理
		if (beforeIndex - 1 <= 0) {
			insertNodeInto(targetNode, o, 0);
		} else {
			insertNodeInto(targetNode, o, beforeIndex - 1);
		}
	}

	/**
	 * 対象ノードを一つ下に移動する。末尾の場合は末尾のまま。
	 */
	private void moveDown(IHeaderCellPresentation target) {

		PresentationTreeNode targetNode = getNode(target);
		if (targetNode == null) {
			return;
		}

		PresentationTreeNode p = (PresentationTreeNode) targetNode.getParent();
		int beforeIndex = p.getIndex(targetNode);
		removeNodeFromParent(targetNode);

		// The child count has already dropped by one: with 4 children, a node at index 2 gives 3
		// >= 3 and is appended last, while a node at index 1 goes to index 2.
		if (beforeIndex + 1 >= p.getChildCount()) {
			insertNodeInto(targetNode, p, p.getChildCount());
		} else {
			insertNodeInto(targetNode, p, beforeIndex + 1);
		}

	}

	public void removePresentation(IHeaderCellPresentation ipc) {

		PresentationTreeNode targetNode = getNode(ipc);
		if (targetNode == null) {
			return;
		}
		// A node already detached from its parent is only removed from the maps.
		if (targetNode.getParent() != null) {
			removeNodeFromParent(targetNode);
		}

		nodeMap.remove(ipc);
		visibilityMap.remove(ipc);

	}

}
