/*
 * Tree model that mirrors a UML model as a node tree in one of two modes chosen by erMode. ER mode
 * starts only from ER models and, among classifiers, inserts only EREntity nodes; the other mode
 * keeps non-ER packages, classifiers and class diagrams. loadModel sets the root and walks the
 * model's owned elements, and addNodes filters and recurses. insertNode creates each node with
 * createNode, finds its parent through nodeMap, and inserts it at the index the parent picks.
 * Because nodeMap is how parents are found, a parent must be inserted before its children, and
 * each node's selected flag is set from ConvertERUtil's old-model checks.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.util.ConvertERUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TreeModelBuilder extends DefaultTreeModel {
	// UE/ER モデル兼用

	// 要素とノードを関連づけるMap
	// key : UModelElement
	// value : node
	protected Hashtable nodeMap;

	// UEモデル、またはERモデルのどちらをレイアウトするかを決定するmode
	// true : ER,false : その他
	private boolean erMode = true;

	/**
	 * 設定されたモデルの TreeNode を構築するモデルを作成します。
	 *
	 * @param root モデルのルートノード
	 */
	public TreeModelBuilder(TreeNode root) {
		super(root);
		nodeMap = new Hashtable();
	}

	/**
	 * UEモデル、またはERモデルのどちらをレイアウトするかを設定します。
	 *
	 * @param erMode trueの場合、ERモデルをレイアウトします。
	 */
	public void setErMode(boolean erMode) {
		// Must be set before loadModel, since loadModel, createNode and findParentNode all read it
		// while building. The default is true, meaning ER mode.
		this.erMode = erMode;
	}

	/**
	 * 指定された IUModel のルートを持つ TreeNode を構築します。
	 *
	 * @param model ルートとするモデル
	 */
	public void loadModel(UModel model) {
		// Replaces the constructor's root with a node for model and registers it in nodeMap, so
		// elements whose namespace is the model find it as their parent.
		root = createNode((UModelElement) model);
		nodeMap.put(model, root);
		if (model != null) {
			List elements = model.getAllOwnedElements();
			for (int i = 0; i < elements.size(); i++) {
				Object obj = elements.get(i);
				// In ER mode, only nested UModels flagged as ER models are walked. Otherwise,
				// nested UModels that are not ER models and every other package are walked, plus
				// classifiers and Class Diagram diagrams; for example, with erMode false a plain
				// UPackage goes to addNodes and an ER UModel is skipped.
				if (obj instanceof UPackage) {
					if (erMode) {
						if (obj instanceof UModel) {
							if (((SimpleModel) SimpleUmlUtil.getSimpleUml((UModelElement) obj)).isERModel()) {
								addNodes((UModelElement) obj);
							}
						}
					} else {
						if (obj instanceof UModel) {
							if (!((SimpleModel) SimpleUmlUtil.getSimpleUml((UModelElement) obj)).isERModel()) {
								addNodes((UModelElement) obj);
							}
						} else {
							addNodes((UModelElement) obj);
						}
					}
				} else if (!erMode && (obj instanceof UClassifier || (obj instanceof UDiagram && "Class Diagram".equals(((UDiagram) obj).getDiagramType())))) {
					addNodes((UModelElement) obj);
				}
			}
		}
	}

	/**
	 * 指定された UModelElement を持つ TreeNode を構築します。
	 * 
	 * @param modelElement
	 */
	private void addNodes(UModelElement modelElement) {
		// UNode/UComponentは表示しない
		if (modelElement instanceof UNode || modelElement instanceof UComponent) {
			return;
		}

		// UseCaseはクラス図を持つ場合のみ表示する
		if (modelElement instanceof UUseCase && !hasClassDiagram(modelElement)) {
			return;
		}

		// DFDのEntityとDataStoreは表示しない
		if (modelElement instanceof UClassifier && (DfdChecks.isDfdEntity((UClassifier) modelElement) || DfdChecks.isDfdDataStore((UClassifier) modelElement))) {
			return;
		}
		// Children are visited even when insertNode drops this element. getNode then finds no
		// parent for them, so they are dropped too, except where findParentNode redirects to a
		// grandparent.
		insertNode(modelElement);
		if (modelElement instanceof UNamespace) {
			if (modelElement != null) {
				List elements = ((UNamespace) modelElement).getAllOwnedElements();
				for (int i = 0; i < elements.size(); i++) {
					Object obj = elements.get(i);
					// Children are filtered again here. Packages, models, subsystems, Class
					// Diagram or ER diagrams, and classifiers that are neither DFD entities nor
					// data stores are visited.
					if (obj instanceof UPackage || obj instanceof UModel || obj instanceof USubsystem
							|| (obj instanceof UDiagram && ("Class Diagram".equals(((UDiagram) obj).getDiagramType()) || obj instanceof UERDiagram))
							|| (obj instanceof UClassifier && !DfdChecks.isDfdEntity((UClassifier) obj) && !DfdChecks.isDfdDataStore((UClassifier) obj))) {
						addNodes((UModelElement) obj);
					}
				}
			}
		}
	}

	/**
	 * 要素がクラス図を持つか判定します。
	 */
	private boolean hasClassDiagram(UModelElement modelElement) {
		// Reads the diagrams from the element's simple wrapper, passing true to getDiagrams, and
		// returns on the first diagram of type Class Diagram. An empty list gives false.
		SimpleModelElement simpleEle = (SimpleModelElement) SimpleUmlUtil.getSimpleUml(modelElement);
		List<UDiagram> ds = simpleEle.getDiagrams(true);
		for (UDiagram diagram : ds) {
			if (diagram.getDiagramType().equals("Class Diagram")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定された UModelElement を持つ TreeNode をタイプ別に分けて構築します。
	 * （構造木への表示順を確定するため）
	 *
	 * @param modelElement
	 */
	private void insertNode(UModelElement modelElement) {
		UModelElement element = modelElement;
		AliasTreeNode node = createNode(element);
		if (node == null) {
			return;
		}
		// A node without a kind (for example a non-entity classifier in ER mode), or one whose
		// parent has no node, is neither inserted nor registered in nodeMap.
		String kind = node.getKind();
		AliasTreeNode parent = findParentNode(element);
		if (kind != null && parent != null) {
			if (!shouldInsert(element)) {
				return;
			}
			// getInsertIndex picks the slot from the element and its kind, which fixes the order
			// of node types under a parent. The node is mapped only once it is in the tree.
			insertNodeInto(node, parent, parent.getInsertIndex(modelElement, kind));
			nodeMap.put(modelElement, node);
			return;
		}
		return;
	}

	/**
	 * ModelElementをツリーに入れるべきかの判定
	 * ・ERモデル直下の要素 ・名称のないModelElement ・パラメータが所有するClassifier はツリーに入れない
	 * 
	 * @param modelElement
	 *            判定対象のModelElement
	 * @return 判定結果
	 */
	private boolean shouldInsert(UModelElement modelElement) {
		// ERモデル直下の要素
		if (modelElement.getNamespace() instanceof UModel && SimpleModel.isERModel((UModel) modelElement.getNamespace())) {
			return false;
		}
		// 名称のないModelElement、パラメータが所有するClassifierはツリーに入らない
		if (modelElement.getNameString().equals("")) {
			return false;
		}
		if (modelElement instanceof UClassifier) {
			if (((UClassifier) modelElement).getOwningParameter() != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 指定された UModelElement の TreeNode を取得します。
	 *
	 * @param modelElement 取得対象となる要素
	 * @return 指定した要素の TreeNode
	 */
	public AliasTreeNode getNode(UModelElement modelElement) {
		// Returns null for any element that was never inserted, including filtered ones.
		return (AliasTreeNode) nodeMap.get(modelElement);
	}

	/**
	 * 引数の要素に対応する TreeNode を構築します。
	 *
	 * @param modelElement
	 */
	protected AliasTreeNode createNode(UModelElement modelElement) {
		// The kind follows type and mode: a UModel gives model, a USubsystem gives subsystem and
		// other packages give package. Diagrams give er diagram in ER mode and class diagram
		// otherwise, while classifiers give erentity only for an EREntity in ER mode and class
		// otherwise. Any other element, or a non-entity classifier in ER mode, gets no kind and no
		// selection call.
		PresentationHolder useObj = new PresentationHolder(modelElement);
		NodeDescriptor node = new NodeDescriptor(useObj);

		if (modelElement instanceof UPackage) {
			if (modelElement instanceof UModel) {
				node.setKind("model");
			} else if (modelElement instanceof USubsystem) {
				node.setKind("subsystem");
			} else {
				node.setKind("package");
			}
			if (this.erMode) {
				applyErSelection(modelElement, node);
			} else {
				applyUiSelection(modelElement, node);
			}
		} else if (modelElement instanceof UDiagram) {
			if (this.erMode) {
				node.setKind("er diagram");// ERモデルの名称表示
				applyErSelection(modelElement, node);
			} else {
				node.setKind("class diagram");// UEモデルの名称表示
				applyUiSelection(modelElement, node);
			}
		} else if (modelElement instanceof UClassifier) {
			if (this.erMode) {
				if (modelElement instanceof EREntity) {
					node.setKind("erentity");// ERモデルの名称表示
					applyErSelection(modelElement, node);
				}
			} else {
				node.setKind("class");// UEモデルの名称表示
				applyUiSelection(modelElement, node);
			}
		}
		return node;
	}

	/**
	 * 引数の要素の親要素のTreeNodeを返します。
	 *
	 * @param modelElement 引数の要素
	 * @return 親要素のTreeNode
	 */
	private AliasTreeNode findParentNode(UModelElement modelElement) {
		AliasTreeNode parent = null;
		// An element with no namespace hangs directly under root.
		if (modelElement.getNamespace() == null) {
			parent = (AliasTreeNode) root;
		} else if (modelElement instanceof UDiagram) {
			UDiagram dagram = (UDiagram) modelElement;
			// In ER mode, a diagram goes under its namespace's namespace only when that namespace
			// is a default schema. Otherwise parent stays null and the diagram is not inserted.
			if (this.erMode) {
				UModelElement parentElement = dagram.getNamespace();
				boolean isDoet = ((SimplePackage) SimpleUmlUtil.getSimpleUml(parentElement)).isDefaultSchema();
				if (isDoet) {
					parent = getNode(parentElement.getNamespace());
				}
			} else {
				parent = getNode(modelElement.getNamespace());
			}
		} else if (modelElement instanceof EREntity) {
			// An entity in a default schema skips that schema and goes under the schema's own
			// namespace. For example, entity E in default schema S of model M goes directly under
			// M's node; an entity outside a default schema goes under its namespace.
			UModelElement parentElement = modelElement.getNamespace();
			boolean isDoet = ((SimplePackage) SimpleUmlUtil.getSimpleUml(parentElement)).isDefaultSchema();
			if (isDoet) {
				parent = getNode(parentElement.getNamespace());
			} else {
				parent = getNode(modelElement.getNamespace());
			}
		} else {
			parent = getNode(modelElement.getNamespace());
		}
		return parent;
	}

	/**
	 * UML Model から TreeNode を構築する際に、プロジェクト名として設定する オブジェクトを変換して設定します。
	 *
	 * @param node プロジェクト名を設定する対象のノード
	 * @param str 設定するプロジェクト名
	 */
	public static void setNodeLabel(DefaultMutableTreeNode node, String str) {
		// The case-insensitive check reduces a full path that ends with the project extension to
		// its last path segment. Any other string becomes the label unchanged.
		if (str.toLowerCase().endsWith(Project.FILE_EXTENTION)) {
			node.setUserObject(new File(str).getName());
		} else {
			node.setUserObject(str);
		}
	}

	/**
	 * nodeに選択状態を設定します。
	 *
	 * UEモデルの構造木を構築する際に、nodeの状態を設定します。 新モデルの要素、または構造木表示対象図が
	 * 設定されていないか、表示対象に含まれる要素ならば、nodeを選択状態にします。
	 *
	 * @param element 選択状態の条件となる要素
	 * @param node 選択状態の変更を行う対象の node
	 */
	private void applyUiSelection(UModelElement element, NodeDescriptor node) {
		// An old-model element is selected only when no selected-element set exists or the element
		// is in that set. An element that is not old-model is always selected.
		if (ConvertERUtil.isOldModelElements(element)) {
			// 構造木表示対象図がなければ、すべてのノードが構造木表示対象
			if (ConvertERUtil.getUISelectedModelElements() == null) {
				node.setSelected(true);
			} else {
				if (ConvertERUtil.isUISelectedModelElement(element)) {
					node.setSelected(true);
				}
			}
		} else { // 新モデルの場合は選択状態
			node.setSelected(true);
		}
	}

	/**
	 * nodeに選択状態を設定します。
	 *
	 * ERモデルの構造木を構築する際に、nodeの状態を設定します。 新モデルの要素、または構造木表示対象図が
	 * 設定されていないか、表示対象に含まれる要素ならば、nodeを選択状態にします。
	 *
	 * @param element 選択状態の条件となる要素
	 * @param node 選択状態の変更を行う対象の node
	 */
	private void applyErSelection(UModelElement element, NodeDescriptor node) {
		// Same rule as applyUiSelection, but using the ER old-model check and the ER
		// selected-element set.
		if (ConvertERUtil.isOldERModelElements(element)) {
			// 構造木表示対象図がなければ、すべてのノードが構造木表示対象
			if (ConvertERUtil.getUISelectedERModelElements() == null) {
				node.setSelected(true);
			} else {
				if (ConvertERUtil.isUISelectedERModelElement(element)) {
					node.setSelected(true);
				}
			}
		} else { // 新モデルの場合は選択状態
			node.setSelected(true);
		}
	}
}
