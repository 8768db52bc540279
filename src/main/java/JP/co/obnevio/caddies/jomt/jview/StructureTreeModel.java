package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.TreePanel;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

/**
 * Model of the structure tree: the project's packages, classifiers and diagrams under the
 * project model. nodeMap maps each element to its node (or, in subclasses, to a list of nodes).
 */
public class StructureTreeModel extends DefaultTreeModel {

    /** Element to node, or element to list of nodes. */
    protected Map nodeMap = new HashMap();

    /** True while buildTree runs: new nodes are not expanded into view then. */
    private boolean building = false;

    public StructureTreeModel() {
        // The root holds no element until buildTree replaces it.
        this(new DiagramTreeNode(null));
    }

    public StructureTreeModel(TreeNode root) {
        super(root);
    }

    /**
     * Rebuilds the whole tree from the project of the store.
     */
    public void buildTree(JomtEntityStore store) {
        nodeMap.clear();
        // Stops showNode from expanding each new node during the build. The finally block clears
        // the flag even if the build throws.
        building = true;
        try {
            UModel model = store.getProjectRoot();
            DiagramTreeNode top = new DiagramTreeNode(new PresentationHolder(model));
            top.setKind("model");
            // root is assigned directly, so listeners learn of the new root only through reload
            // below.
            root = top;
            // With no project root, the tree is a lone model node holding null.
            if (model != null) {
                nodeMap.put(model, top);
                addChildren(model);
            }
        } finally {
            building = false;
        }
        // reload runs once building is false and reports that the whole tree changed.
        reload();
    }

    private void addChildren(UModelElement element) {
        List children = getChildElements(element);
        for (int i = 0; i < children.size(); i++) {
            UModelElement child = (UModelElement) children.get(i);
            // Hidden children get no node but are still walked. Their descendants are then skipped
            // by updateNode, which finds no parent node.
            if (isDisplayable(child)) {
                updateNode(child);
            }
            // Parents are handled before their children, so a child's parent node already exists
            // when the child is placed.
            addChildren(child);
        }
    }

    /**
     * Returns the owned elements of a namespace, then the diagrams of its state machines.
     */
    protected static List getChildElements(UModelElement element) {
        // Owned entries that are not model elements are left out.
        List result = new ArrayList();
        if (element instanceof UNamespace) {
            List owned = ((UNamespace) element).getAllOwnedElements();
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i) instanceof UModelElement) {
                    result.add(owned.get(i));
                }
            }
        }
        // A null behaviour list counts as empty. State machine diagrams come after the owned
        // elements, and only once.
        List behaviors = element.getBehavior();
        for (int i = 0; behaviors != null && i < behaviors.size(); i++) {
            Object behavior = behaviors.get(i);
            if (behavior instanceof UStateMachine && ((UStateMachine) behavior).getDiagram() != null
                    && !result.contains(((UStateMachine) behavior).getDiagram())) {
                result.add(((UStateMachine) behavior).getDiagram());
            }
        }
        return result;
    }

    /**
     * Whether the element has a place in this tree: packages, classifiers, their ports and
     * diagrams.
     */
    protected boolean isDisplayable(Object modelElement) {
        return modelElement instanceof UPackage || modelElement instanceof UClassifier
                || modelElement instanceof UPort || modelElement instanceof UDiagram;
    }

    /**
     * Whether the element is shown now.
     */
    protected boolean isVisibleElement(UModelElement element) {
        // null is never visible; updateNode relies on this before using the element.
        return element != null && isDisplayable(element);
    }

    /**
     * Makes a node for the element, of the element's kind.
     */
    protected DiagramTreeNode createNode(UModelElement element) {
        DiagramTreeNode node = new DiagramTreeNode(new PresentationHolder(element));
        // The first matching test wins, so a model or subsystem is never marked as a package.
        // Elements matching no test keep the node's default kind.
        if (element instanceof UModel) {
            node.setKind("model");
        } else if (element instanceof USubsystem) {
            node.setKind("subsystem");
        } else if (element instanceof UPackage) {
            node.setKind("package");
        } else if (element instanceof UDiagram) {
            setDiagramType(node, ((UDiagram) element).getDiagramType());
        } else if (element instanceof UClassifier) {
            node.setKind("class");
        } else if (element instanceof UPort) {
            node.setKind("port");
        }
        return node;
    }

    /**
     * Sets the diagram type of a diagram node, which also orders it among its siblings.
     */
    protected void setDiagramType(DiagramTreeNode node, String diagramType) {
        // A diagram without a type gets the plain "diagram" kind.
        node.setKind(diagramType != null ? diagramType : "diagram");
    }

    /**
     * Returns the node of the element; for elements shown more than once, the first.
     */
    public DiagramTreeNode getNodeFor(UModelElement element) {
        // An entry may be a single node or a list of nodes. An empty list counts as no node.
        Object o = nodeMap.get(element);
        if (o instanceof List) {
            List list = (List) o;
            return list.isEmpty() ? null : (DiagramTreeNode) list.get(0);
        }
        return (DiagramTreeNode) o;
    }

    /**
     * Returns the node of the element, or null.
     */
    public AliasTreeNode getElementNode(UModelElement element) {
        return getNodeFor(element);
    }

    /**
     * Returns the node that shows the presentation: its model's node, or its diagram's.
     */
    public AliasTreeNode getPresentationNode(IUPresentation presentation) {
        DiagramTreeNode node = null;
        // The node of the presentation's model wins. The diagram's node is used only when there is
        // none; otherwise the result is null.
        if (presentation.getModel() != null) {
            node = getNodeFor(presentation.getModel());
        }
        if (node == null && presentation.getDiagram() != null) {
            node = getNodeFor(presentation.getDiagram());
        }
        return node;
    }

    /**
     * Places the element's node under its owner's node, making the node when it is new, moving
     * it when the owner changed, and redrawing it otherwise.
     */
    public void updateNode(UModelElement element) {
        if (!isVisibleElement(element)) {
            return;
        }
        DiagramTreeNode parent = findParentNode(element);
        // The owner has no node yet, so nothing is placed now; a later call can place the element.
        if (parent == null) {
            return;
        }
        DiagramTreeNode node = getNodeFor(element);
        if (node == null) {
            node = createNode(element);
            // The parent picks the index from the element and its kind, so siblings stay in order.
            insertNodeInto(node, parent, parent.getInsertIndex(element, node.getKind()));
            nodeMap.put(element, node);
            // Does nothing while the tree is being built.
            showNode(node);
        } else if (node.getParent() != parent) {
            // A detached node is only inserted, since removeNodeFromParent needs a parent.
            if (node.getParent() != null) {
                removeNodeFromParent(node);
            }
            insertNodeInto(node, parent, parent.getInsertIndex(element, node.getKind()));
        } else {
            // Same parent: the node is redrawn but keeps its position.
            nodeChanged(node);
        }
    }

    private DiagramTreeNode findParentNode(UModelElement element) {
        UModelElement owner = element.getNamespace();
        // A diagram with no namespace goes under an element that has a node and owns it through a
        // state machine.
        if (element instanceof UDiagram && owner == null) {
            owner = ownerOfDiagram((UDiagram) element);
        }
        if (owner == null) {
            // An element without an owner goes under the root.
            return (DiagramTreeNode) root;
        }
        DiagramTreeNode node = getNodeFor(owner);
        return node;
    }

    private UModelElement ownerOfDiagram(UDiagram diagram) {
        // Only elements that already have a node are searched. Map order decides between several
        // owners, and a diagram is never its own owner.
        for (Iterator i = nodeMap.keySet().iterator(); i.hasNext();) {
            UModelElement e = (UModelElement) i.next();
            if (getDiagramsOf(e).contains(diagram) && e != diagram) {
                return e;
            }
        }
        return null;
    }

    /**
     * Makes a new node visible in the project view's tree.
     */
    private void showNode(DiagramTreeNode node) {
        // No view is looked up while building, so nothing is expanded then.
        ProjectView view = building ? null : ViewManager.getInstance().getProjectView();
        if (view == null || node.getParent() == null) {
            return;
        }
        JTree tree = getTree(view);
        // Only a tree showing this very model is expanded.
        if (tree != null && tree.getModel() == this) {
            tree.makeVisible(new TreePath(node.getPath()));
        }
    }

    /**
     * Returns the tree of the project view that shows this model.
     */
    protected JTree getTree(ProjectView projectView) {
        ViewProperties properties = projectView.getMainViewProperties();
        return properties instanceof TreePanel ? (JTree) ((TreePanel) properties).getTree() : null;
    }

    /**
     * A name edited in place in the tree renames the node's element in a transaction of the
     * project's store; the tree follows through the store's change event.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        Object node = path.getLastPathComponent();
        // Only element nodes can be renamed; edits on other nodes are ignored.
        Object element = node instanceof ElementTreeNode ? ((ElementTreeNode) node).getElement() : null;
        if (!(element instanceof UModelElement) || newValue == null
                || ProjectContext.projectModel == null || ProjectContext.projectModel.getCurrentProject() == null) {
            return;
        }
        JomtEntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
        try {
            store.beginTransaction();
            // The store is changed only inside a transaction.
            SimpleUmlUtil.getSimpleUml(store, element).setName(newValue.toString());
            store.commitTransaction();
        } catch (RuntimeException e) {
            // On failure, an open transaction is aborted and the node is not redrawn. The
            // exception is not passed on.
            if (store.isInTransaction()) {
                store.abortTransaction();
            }
            return;
        }
        nodeChanged((TreeNode) node);
    }

    /**
     * Removes the element's nodes and the nodes below them.
     */
    public void removeElement(UModelElement element) {
        // The entry may be a single node or a list of nodes.
        Object o = nodeMap.remove(element);
        List nodes = new ArrayList();
        if (o instanceof List) {
            nodes.addAll((List) o);
        } else if (o != null) {
            nodes.add(o);
        }
        for (int i = 0; i < nodes.size(); i++) {
            DiagramTreeNode node = (DiagramTreeNode) nodes.get(i);
            // Descendants are unmapped before the subtree is detached, so no entry keeps pointing
            // into it.
            unmapChildren(node);
            if (node.getParent() != null) {
                removeNodeFromParent(node);
            }
        }
    }

    private void unmapChildren(DiagramTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            DiagramTreeNode child = (DiagramTreeNode) node.getChildAt(i);
            Object element = child.getElement();
            Object mapped = nodeMap.get(element);
            // Only the entry for this very node goes; an element shown elsewhere keeps its other
            // nodes.
            if (mapped == child) {
                nodeMap.remove(element);
            } else if (mapped instanceof List) {
                ((List) mapped).remove(child);
            }
            unmapChildren(child);
        }
    }

    /**
     * Brings the element's node and the nodes of its diagrams up to date.
     */
    public void refreshElement(UModelElement element) {
        updateNode(element);
        // Diagrams are updated after the element, so their parent node is already in place.
        List diagrams = getDiagramsOf(element);
        for (int i = 0; i < diagrams.size(); i++) {
            updateNode((UModelElement) diagrams.get(i));
        }
    }

    /**
     * Redraws the element's nodes.
     */
    protected void refreshNodes(UModelElement element) {
        Object o = nodeMap.get(element);
        if (o instanceof List) {
            for (Iterator i = ((List) o).iterator(); i.hasNext();) {
                nodeChanged((TreeNode) i.next());
            }
        } else if (o != null) {
            nodeChanged((TreeNode) o);
        }
    }

    /**
     * Returns the diagrams that the element owns, directly or through its state machines.
     */
    protected List getDiagramsOf(UModelElement element) {
        List result = new ArrayList();
        List children = getChildElements(element);
        for (int i = 0; i < children.size(); i++) {
            // Direct children only; diagrams owned further down are not included.
            if (children.get(i) instanceof UDiagram) {
                result.add(children.get(i));
            }
        }
        return result;
    }

    /**
     * Returns every diagram of the project below the given element, in tree order.
     */
    public static List collectDiagrams(UModelElement top) {
        List result = new ArrayList();
        collectDiagrams(top, result);
        return result;
    }

    private static void collectDiagrams(UModelElement element, List result) {
        List children = getChildElements(element);
        for (int i = 0; i < children.size(); i++) {
            UModelElement child = (UModelElement) children.get(i);
            // Diagrams are collected but not walked below, while other elements are recursed into.
            // A diagram reached twice is listed once.
            if (child instanceof UDiagram) {
                if (!result.contains(child)) {
                    result.add(child);
                }
            } else {
                collectDiagrams(child, result);
            }
        }
    }
}
