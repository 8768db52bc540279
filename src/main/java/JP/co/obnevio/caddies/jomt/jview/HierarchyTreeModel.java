/*
 * Builds a tree of behavioral diagrams. Top-level diagrams hang under the root, and a diagram used
 * as the submachine of a state drawn on another diagram is shown again under that diagram's nodes.
 * The inherited nodeMap maps each diagram or submachine state to a list of nodes, because one
 * diagram may appear under several parents; a state's node holds its submachine diagram as its
 * model. updateNode inserts under parents from getNodesFor and recurses through
 * updateDiagramNodes, while removeElement and refreshNodes detach nodes and rebuild what remains.
 * A per-branch repeat count stops nesting once a diagram would occur twice on one path.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ActivityJudge;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import com.change_vision.judebiz.model.BusinessDiagramUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import unnamed.Camera;
import unnamed.TreePanel;

public class HierarchyTreeModel extends StructureTreeModel {

    public HierarchyTreeModel(final TreeNode root) {
        super(root);
    }

    @Override
    protected boolean isVisibleElement(final UModelElement element) {
        // An element is shown only if it is a non-business state-chart diagram or a submachine
        // state with somewhere to hang, and the project settings enable the kind of diagram it
        // shows.
        return (isValidStateChart(element) || hasNestedDiagram(element))
                && isDisplayedDiagram(element);
    }

    private boolean isValidStateChart(final UModelElement element) {
        return (element instanceof UStateChartDiagram)
                && (!BusinessDiagramUtil.isBusinessDiagram((UDiagram) element));
    }

    private boolean hasNestedDiagram(final UModelElement element) {
        // True only for a submachine state whose submachine has a diagram and for which
        // getNodesFor finds at least one parent that passes the repeat filter; states never fall
        // back to the root, so a state whose host diagram has no nodes stays hidden.
        return (element instanceof USubmachineState)
                && (((USubmachineState) element).getSubmachine() != null)
                && (((USubmachineState) element).getSubmachine().getDiagram() != null)
                && (!getNodesFor(element).isEmpty());
    }

    private boolean isDisplayedDiagram(final UModelElement element) {
        // Resolves the diagram actually displayed: the element itself, or a state's submachine
        // diagram. Anything else, or a state without a submachine diagram, is hidden.
        UDiagram diagram = null;
        if (isValidStateChart(element)) {
            diagram = (UDiagram) element;
        } else if (element instanceof USubmachineState) {
            diagram = getSubmachineDiagram((USubmachineState) element);
        } else {
            return false;
        }

        if (diagram == null) {
            return false;
        }

        final boolean isDisplayDataFlowDiagram = ProjectContext.settings.getBoolean(
                "ui.hierarchy.group.basic.data_flow_diagarm");
        final boolean isDisplayActivityDiagram = ProjectContext.settings.getBoolean(
                "ui.hierarchy.group.basic.activity_diagram");
        final boolean isDisplayStateMachineDiagram = ProjectContext.settings.getBoolean(
                "ui.hierarchy.group.basic.statemachine_diagram");

        final String diagramType = diagram.getDiagramType();
        // The activity clause excludes data-flow and business diagrams, so a data-flow diagram is
        // governed only by the data-flow setting. For example, an activity diagram that is not
        // data-flow is shown only while the activity setting is true.
        return (DataFlowUtil.isDataFlowDiagram(diagram) && isDisplayDataFlowDiagram)
                || (("Activity Diagram".equals(diagramType))
                        && (!DataFlowUtil.isDataFlowDiagram(diagram))
                        && (!BusinessDiagramUtil.isBusinessDiagram(diagram))
                        && isDisplayActivityDiagram)
                || ("StateChart Diagram".equals(diagramType) && isDisplayStateMachineDiagram);
    }

    @Override
    public void updateNode(final UModelElement element) {
        // Hidden elements never reach createNode, so their nodeMap entry is left untouched.
        if (!isVisibleElement(element)) {
            return;
        }

        UModelElement targetElement = element;
        // createNode has already appended this node to the element's nodeMap list, so every exit
        // that does not insert it must unmap it again.
        DiagramTreeNode node = createNode(targetElement);
        if (node == null) {
            return;
        }

        // Elements rejected by ActivityJudge keep no node, so the node just registered is
        // unmapped.
        if (!ActivityJudge.getInstance().isTarget(element)) {
            removeNodeMapping(targetElement, node);
            return;
        }
        final String hierarchyLevel = node.getHierarchyLevel();
        // Candidate parents: for a diagram, the nodes of diagrams hosting states that reference
        // it, or the root when there are none; for a state, the nodes of the diagram it is drawn
        // on. A node without a hierarchy level is never inserted.
        final List nodeList = getNodesFor(targetElement);
        final List insertedNodeList = new ArrayList();
        final List insertedParentPath = new ArrayList();
        if ((hierarchyLevel != null) && (!nodeList.isEmpty())) {
            for (final Iterator iterator = nodeList.iterator(); iterator
                    .hasNext();) {
                final DiagramTreeNode parentNode = (DiagramTreeNode) iterator
                        .next();
                // A parent is skipped when it already shows this diagram as a child, or when its
                // own diagram occurs more than once on its path (root > A > B > A gives 2).
                // continue bypasses the createNode at the end of the loop, so the unused node is
                // reused for the next parent; only when no parent follows is its mapping dropped.
                if (hasChildForElement(parentNode, targetElement)
                        || (countMatchingAncestors(
                                getElementOf(parentNode), parentNode) > 1)) {
                    if (!iterator.hasNext()) {
                        removeNodeMapping(targetElement, node);
                    }
                    continue;
                }
                // A diagram node goes only directly under the root. Deeper occurrences of a
                // diagram come from submachine-state nodes, so any non-root candidate just
                // discards the node.
                if ((element instanceof UDiagram) && (parentNode != root)) {
                    removeNodeMapping(targetElement, node);
                } else {
                    if (element instanceof USubmachineState) {
                        // findParentNode looks for a shallower copy of the host diagram that
                        // already shows this state's submachine diagram. If that copy sits at this
                        // parent's level or above, this parent is skipped; if it is deeper, every
                        // other node of the state is removed so the state ends up only under this
                        // shallower parent.
                        final DiagramTreeNode existNode = findParentNode(
                                parentNode, (USubmachineState) element);
                        if (existNode != null) {
                            if (existNode.getLevel() <= parentNode.getLevel()) {
                                if (!iterator.hasNext()) {
                                    removeNodeMapping(targetElement, node);
                                }
                                continue;
                            } else {
                                // Iterates over an array copy because removeNodeAndMapping shrinks
                                // the same live list.
                                final Object[] nodes = getNodeList(element)
                                        .toArray();
                                for (int i = 0; i < nodes.length; i++) {
                                    final DiagramTreeNode deleteNode = (DiagramTreeNode) nodes[i];
                                    if (deleteNode == node) {
                                        continue;
                                    }
                                    removeNodeAndMapping(targetElement,
                                            deleteNode);
                                }
                            }
                        }
                    }
                    insertedNodeList.add(node);
                    // Records each chosen parent's whole path up to the root, so that the cleanup
                    // below never removes an ancestor of a node just inserted.
                    insertedParentPath
                            .addAll(getNodePath((TreeNode) parentNode));
                    // The position is computed by the parent from the element and the level string
                    // carried by the node.
                    insertNodeInto(node, parentNode,
                            parentNode.getInsertIndex(targetElement, hierarchyLevel));
                }
                // A TreeNode has a single parent, so each further parent needs its own freshly
                // created and mapped node.
                if (iterator.hasNext()) {
                    node = createNode(targetElement);
                }
            }
            // For an inserted diagram that is the submachine of some states, each such state that
            // has a presentation and no mapping yet may receive a copy of the inserted node list.
            // Copying keeps later edits to one element's list from altering the other's.
            if ((element instanceof UDiagram)
                    && (!findSubmachineStates((UDiagram) element).isEmpty())
                    && (!insertedNodeList.isEmpty())) {
                for (final USubmachineState subState : (List<USubmachineState>) findSubmachineStates((UDiagram) element)) {
                    final List presentations = subState.getPresentations();
                    if ((presentations != null) && (!presentations.isEmpty())) {
                        final UPresentation presentation = (UPresentation) presentations.get(0);
                        final List subInsertedNodeList = (List) nodeMap.get(subState);
                        if (subInsertedNodeList == null) {
                            final List diagramNodes = nodeList;
                            if (diagramNodes
                                    .contains(nodeMap.get(presentation
                                            .getDiagram()))) {
                                final List nodes = new ArrayList();
                                nodes.addAll(insertedNodeList);
                                nodeMap.put(subState, nodes);
                            }
                        }
                    }
                }
            }
            if (!insertedNodeList.isEmpty()) {
                // Once a state's node shows its submachine diagram, that diagram's separate node
                // is dropped through the base-class removal and stale state mappings are pruned.
                // This step is skipped when that node is an ancestor of a newly inserted node,
                // since removing it would detach the new node as well.
                if (targetElement instanceof USubmachineState) {
                    final UDiagram submachineDiagram = getSubmachineDiagram((USubmachineState) targetElement);
                    final DiagramTreeNode submachineDiagramNode = getNodeFor(submachineDiagram);
                    if ((submachineDiagramNode != null)
                            && (!insertedParentPath
                                    .contains(submachineDiagramNode))) {
                        super.removeElement(submachineDiagram);
                        removeOrphanNodes();
                    }
                }
                // Recurses downward, so states drawn on the diagram now shown get nodes of their
                // own beneath the new ones.
                updateDiagramNodes(targetElement);
            }
        }
    }

    private boolean hasChildForElement(final DiagramTreeNode parentNode,
            final UModelElement element) {
        // Child models are compared by reference with the element's diagram, which is the diagram
        // itself or a state's submachine diagram.
        final UDiagram diagram = getDiagramOf(element);
        if ((diagram == null) || (parentNode == null)) {
            return false;
        }

        final Enumeration childrenEnum = parentNode.children();
        while (childrenEnum.hasMoreElements()) {
            final DiagramTreeNode childNode = (DiagramTreeNode) childrenEnum
                    .nextElement();
            if (getElementOf(childNode) == diagram) {
                return true;
            }
        }

        return false;
    }

    private UDiagram getDiagramOf(final UModelElement element) {
        UDiagram diagram = null;
        if (element instanceof UDiagram) {
            diagram = (UDiagram) element;
        } else if (element instanceof USubmachineState) {
            diagram = getSubmachineDiagram((USubmachineState) element);
        }
        return diagram;
    }

    private void removeNodeMapping(final UModelElement element,
            final DiagramTreeNode node) {
        // Only unmaps; the node stays in the tree. A missing entry is ignored.
        if (nodeMap.get(element) == null) {
            return;
        }
        ((List) nodeMap.get(element)).remove(node);
    }

    @SuppressWarnings("unchecked")
    private List getNodePath(final TreeNode node) {
        // Returns the node first and the root last, for example [C, B, A, root] for root > A > B >
        // C; null gives an empty list.
        final List nodePath = new ArrayList();
        if (node != null) {
            nodePath.add(node);
            nodePath.addAll(getNodePath(node.getParent()));
        }
        return nodePath;
    }

    /**
     * Returns the nodes under which the element's node may be inserted,
     * or the root when there are none.
     */
    @SuppressWarnings("unchecked")
    private List getNodesFor(final UModelElement element) {
        final List nodeList = new ArrayList();
        // Candidates for a state-chart or activity diagram come from getNestedDiagrams. Other
        // diagram types, and diagrams with no hosting nodes, fall through to the root; if every
        // candidate is filtered out, the result is empty rather than the root.
        if (element instanceof UDiagram) {
            final UDiagram diagram = (UDiagram) element;
            if (("Activity Diagram".equals(diagram.getDiagramType()))
                    || ("StateChart Diagram".equals(diagram.getDiagramType()))) {
                nodeList.addAll(getNestedDiagrams(diagram));
                if (!nodeList.isEmpty()) {
                    return filterNodes(element, nodeList);
                }
            }
        } else if (element instanceof USubmachineState) {
            // A state's candidates are returned filtered even when empty, so a state never falls
            // back to the root.
            final USubmachineState submachineState = (USubmachineState) element;
            nodeList.addAll(getDiagramNodesOfState(submachineState));
            return filterNodes(element, nodeList);
        }

        if (nodeList.isEmpty()) {
            nodeList.add(root);
        }
        return nodeList;
    }

    @SuppressWarnings("unchecked")
    private List filterNodes(final UModelElement element, final List nodeList) {
        // Keeps candidates whose path holds the element's diagram at most once, so a diagram may
        // reappear once beneath itself before nesting stops. The input list is left unchanged.
        final List filteredList = new ArrayList();
        final List list = nodeList;
        for (final DiagramTreeNode node : (List<DiagramTreeNode>) list) {
            if (isUniqueNodeFor(element, node)) {
                filteredList.add(node);
            }
        }
        return filteredList;
    }

    private boolean isUniqueNodeFor(final UModelElement element,
            final DiagramTreeNode node) {
        if (countMatchingAncestors(element, node) > 1) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private int countMatchingAncestors(final UModelElement element,
            final DiagramTreeNode node) {
        // Counts the path nodes, including the node itself but never the root, whose model is the
        // element's diagram, comparing by reference. For element A and the deepest node of root >
        // A > B > A, the count is 2.
        final List nodePath = getNodePath(node);
        int count = 0;
        final UDiagram diagram = getDiagramOf(element);
        final List list = nodePath;
        for (final DiagramTreeNode parentNode : (List<DiagramTreeNode>) list) {
            if (parentNode == root) {
                continue;
            }
            if (diagram == (UDiagram) getElementOf(parentNode)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Diagrams and submachine states may appear under several nodes;
     * the first of them is returned.
     */
    @Override
    public DiagramTreeNode getNodeFor(final UModelElement element) {
        // Returns null rather than failing when the element was never mapped or all of its nodes
        // were unmapped.
        if (!(element instanceof UDiagram)
                && !(element instanceof USubmachineState)) {
            return super.getNodeFor(element);
        }

        final List nodeList = (List) nodeMap.get(element);
        if ((nodeList == null) || (nodeList.isEmpty())) {
            return null;
        }
        return (DiagramTreeNode) nodeList.get(0);
    }

    public List getNodeList(final UModelElement element) {
        // Returns the live list held in nodeMap, or null if the element was never mapped. Callers
        // that remove nodes while looping copy it first.
        return (List) nodeMap.get(element);
    }

    @Override
    protected JTree getTree(final ProjectView projectView) {
        return (JTree) ((TreePanel) projectView.getHierarchyViewProperties()).getTree();
    }

    @Override
    protected boolean isDisplayable(final Object modelElement) {
        // Accepts submachine states and non-business state-chart diagrams; null and non-model
        // objects are rejected.
        if (!(modelElement instanceof USubmachineState)
                && (!((modelElement instanceof UModelElement) && isValidStateChart((UModelElement) modelElement)))) {
            return false;
        }
        return true;
    }

    private UModelElement getElementOf(final DiagramTreeNode node) {
        // For a state's node the model is its submachine diagram, so this returns a diagram rather
        // than the state.
        return (UModelElement) ((PresentationHolder) node.getUserObject())
                .getModel();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void refreshNodes(final UModelElement element) {
        final List nodeList = getNodeList(element);
        if ((nodeList == null) || (nodeList.isEmpty())) {
            // An unmapped state that now has a submachine diagram is added for the first time.
            if ((element instanceof USubmachineState)
                    && (((USubmachineState) element).getSubmachine() != null)
                    && (((USubmachineState) element).getSubmachine()
                            .getDiagram() != null)) {
                updateNode(element);
            }
            return;
        }

        if (element instanceof USubmachineState) {
            // The model of the state's first node is the diagram it was built to show, so
            // comparing that diagram with the current submachine diagram reveals whether the
            // submachine has changed.
            final DiagramTreeNode parentNode = getNodeFor(element);
            final UDiagram parentDiagram = (UDiagram) getElementOf(parentNode);
            // When the submachine is cleared, the state's nodes are removed. If no state
            // references the old diagram any longer, updateNode puts that diagram back under the
            // root.
            if ((((USubmachineState) element).getSubmachine() == null)
                    || (((USubmachineState) element).getSubmachine()
                            .getDiagram() == null)) {
                removeElement(element);
                if (findSubmachineStates(parentDiagram).isEmpty()) {
                    updateNode(parentDiagram);
                }
                return;
            } else if (parentDiagram != getSubmachineDiagram((USubmachineState) element)) {
                removeElement(element);
                updateNode(element);
                if (findSubmachineStates(parentDiagram).isEmpty()) {
                    updateNode(parentDiagram);
                }
                return;
            }
        }

        // Otherwise the structure stands, and each node is only reported as changed.
        fireNodesChanged(nodeList);
    }

    private void fireNodesChanged(final List nodeList) {
        for (int i = 0; i < nodeList.size(); i++) {
            nodeChanged((DiagramTreeNode) nodeList.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    private List getNestedDiagrams(final UDiagram diagram) {
        // Gathers the nodes of every diagram hosting a state whose submachine is this diagram, in
        // the order produced by getSubDiagrams.
        final List nestedDiagrams = new ArrayList();
        final List diagramList = getSubDiagrams(diagram);
        for (final UDiagram subDiagram : (List<UDiagram>) diagramList) {
            nestedDiagrams.addAll(getNodesOfDiagram(subDiagram));
        }
        return nestedDiagrams;
    }

    @SuppressWarnings("unchecked")
    private List getDiagramNodesOfState(final USubmachineState submachineState) {
        // Only the state's first presentation is used, and the diagram it is drawn on supplies the
        // nodes. A state with no presentation yields an empty list.
        final List diagramNodes = new ArrayList();
        final List presentations = submachineState.getPresentations();
        if (presentations.isEmpty()) {
            return diagramNodes;
        }

        final UPresentation presentationState = (UPresentation) presentations
                .get(0);
        final UDiagram subDiagram = (UDiagram) presentationState.getDiagram();
        if (subDiagram != null) {
            diagramNodes.addAll(getNodesOfDiagram(subDiagram));
        }
        return diagramNodes;
    }

    @SuppressWarnings("unchecked")
    private List getNodesOfDiagram(final UDiagram diagram) {
        // Nodes that show this diagram are the nodes of states whose submachine it is, plus the
        // diagram's own nodes; states that have no node are skipped.
        List nodesOfDiagram = new ArrayList();
        final List submachineStates = findSubmachineStates(diagram);
        for (final USubmachineState subSub : (List<USubmachineState>) submachineStates) {
            final DiagramTreeNode node = getNodeFor(subSub);
            if (node != null) {
                nodesOfDiagram.addAll(getNodeList(subSub));
            }
        }

        final List nodeList = getNodeList(diagram);
        if (nodeList != null) {
            nodesOfDiagram.addAll(nodeList);
        }

        return nodesOfDiagram;
    }

    @SuppressWarnings("unchecked")
    private List getSubDiagrams(final UDiagram diagram) {
        // Maps each state that references the diagram to the diagram its first presentation is
        // drawn on, then sorts. This order decides which parent updateNode tries first.
        final List subDiagrams = new ArrayList();
        final List submachineStates = findSubmachineStates(diagram);
        for (final USubmachineState subState : (List<USubmachineState>) submachineStates) {
            final List presentations = subState.getPresentations();
            final UPresentation presentationState = (UPresentation) presentations.get(0);
            final UDiagram subDiagram = (UDiagram) presentationState
                    .getDiagram();
            subDiagrams.add(subDiagram);
        }
        sortDiagrams(subDiagrams);
        return subDiagrams;
    }

    private void sortDiagrams(final List subDiagrams) {
        Collections.sort(subDiagrams, new DiagramOrderComparator(this));
    }

    @SuppressWarnings("unchecked")
    public static List findSubmachineStates(final UDiagram diagram) {
        // Scans every entity of the current project on each call. For data-flow or activity
        // diagrams the candidates are subactivity states, and for state-chart diagrams they are
        // submachine states; only those whose submachine diagram equals this one are kept. Other
        // diagram types give an empty list.
        final List stateList = findStatesOfType(diagram.getDiagramType());
        final List matchStates = new ArrayList();
        for (final USubmachineState state : (List<USubmachineState>) stateList) {
            final UStateMachine sm = state.getSubmachine();
            if (sm != null) {
                final UDiagram diagram2 = sm.getDiagram();
                if ((diagram2 != null) && (diagram2.equals(diagram))) {
                    matchStates.add(state);
                }
            }
        }
        return matchStates;
    }

    @SuppressWarnings("unchecked")
    private static List findStatesOfType(final String diagramType) {
        final EntityRoot root = ProjectContext.manager.getCurrentProject().doc.getEntityRoot();
        final List states = new ArrayList();
        // With no entity root, no states are found.
        if (root != null) {
            final Iterator iterator = root.entityIterator();
            while (iterator.hasNext()) {
                final Object element = iterator.next();
                if (("DataFlow Diagram".equals(diagramType))
                        || ("Activity Diagram".equals(diagramType))) {
                    if (element instanceof USubactivityState) {
                        states.add(element);
                    }
                } else if (("StateChart Diagram".equals(diagramType))
                        && (element instanceof USubmachineState)) {
                    states.add(element);
                }
            }
        }
        return states;
    }

    @Override
    protected DiagramTreeNode createNode(final UModelElement element) {
        DiagramTreeNode node = null;
        UDiagram targetDiagram = null;

        if (element instanceof UDiagram) {
            targetDiagram = (UDiagram) element;
            node = createTreeNode(element);
            // Data-flow diagrams are tagged with the data-flow type instead of the type they
            // report.
            String ext = ((UDiagram) element).getDiagramType();
            if (DataFlowUtil.isDataFlowDiagram((UDiagram) element)) {
                ext = "DataFlow Diagram";
            }
            setDiagramType(node, ext);
        } else if (element instanceof USubmachineState) {
            // A state's node is built around its submachine diagram and typed by that diagram's
            // class. A state without a submachine diagram gets neither a type nor view info.
            targetDiagram = getSubmachineDiagram((USubmachineState) element);
            node = createTreeNode(targetDiagram);
            if (targetDiagram instanceof UStateChartDiagram) {
                setDiagramType(node, "StateChart Diagram");
            } else if (targetDiagram instanceof UActivityDiagram) {
                setDiagramType(node, "Activity Diagram");
            }
        }

        // Every element passed in gets a nodeMap entry, even when no node is built, and the new
        // node is appended to it; callers must unmap any node they do not insert.
        if (nodeMap.get(element) == null) {
            nodeMap.put(element, new ArrayList());
        }
        final List nodeList = (List) nodeMap.get(element);
        if (node != null) {
            nodeList.add(node);
        }
        if (targetDiagram != null) {
            // Each node gets its own view info, with a new Camera, for the diagram it shows.
            final PresentationHolder pHolder = (PresentationHolder) node
                    .getUserObject();
            pHolder.setViewInfo(new DiagramViewInfo(targetDiagram, new Camera()));
        }

        return node;
    }

    private DiagramTreeNode createTreeNode(final UModelElement element) {
        final PresentationHolder presentationHolder = new PresentationHolder(
                element);
        final DiagramTreeNode treeNode = new DiagramTreeNode(
                presentationHolder);
        return treeNode;
    }

    private UDiagram getSubmachineDiagram(final USubmachineState subState) {
        final UStateMachine subStateMachine = subState.getSubmachine();
        if (subStateMachine != null) {
            // Null when the state has no submachine; the submachine's own diagram may also be
            // null.
            return subStateMachine.getDiagram();
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void removeElement(final UModelElement element) {
        // Elements that never get nodes here go straight to the base class.
        if (!isValidStateChart(element) && !(element instanceof USubmachineState)) {
            super.removeElement(element);
            return;
        }

        // State- or diagram-specific fixes run first. removeNodesOf then detaches and unmaps the
        // element's nodes before cleanupNodes rebuilds states left without nodes.
        if (element instanceof USubmachineState) {
            removeSubmachineNode(element);
        } else if (element instanceof UDiagram) {
            removeStateChartNodes(element);
        }
        removeNodesOf(element);
        cleanupNodes();
        super.removeElement(element);
    }

    private void removeNodesOf(final UModelElement element) {
        final List nodesOfElement = getNodeList(element);
        if ((nodesOfElement == null) || (nodesOfElement.isEmpty())) {
            return;
        }
        // Iterates a copy because removeNodeAndMapping shrinks the live list. Nodes already
        // without a parent stay until the whole entry is removed.
        final Object[] nodes = nodesOfElement.toArray();
        for (int i = 0; i < nodes.length; i++) {
            final DiagramTreeNode existNode = (DiagramTreeNode) nodes[i];
            if (existNode.getParent() != null) {
                removeNodeAndMapping(element, existNode);
            }
        }
        nodeMap.remove(element);
    }

    @SuppressWarnings("unchecked")
    private void removeStateChartNodes(final UModelElement element) {
        // Any state-chart submachine state whose first node shows the diagram being removed is
        // dropped through the base class and unmapped.
        final List stateChartStates = findStatesOfType("StateChart Diagram");
        final Object[] stateChartStateObjects = stateChartStates.toArray();
        for (int i = 0; i < stateChartStateObjects.length; i++) {
            final USubmachineState stateChartState = (USubmachineState) stateChartStateObjects[i];
            if ((nodeMap.get(stateChartState) == null)
                    || (((List) nodeMap.get(stateChartState)).isEmpty())) {
                continue;
            }
            final DiagramTreeNode existNode = (DiagramTreeNode) ((List) nodeMap
                    .get(stateChartState)).get(0);
            if (getElementOf(existNode) == element) {
                super.removeElement(stateChartState);
                nodeMap.remove(stateChartState);
            }
        }
    }

    private void removeSubmachineNode(final UModelElement element) {
        // The model of the state's first node is the diagram it showed, and stateList holds the
        // states that still reference that diagram.
        final DiagramTreeNode parentNode = getNodeFor(element);
        if (parentNode == null) {
            return;
        }
        final UDiagram parentDiagram = (UDiagram) getElementOf(parentNode);
        final List stateList = findSubmachineStates(parentDiagram);

        final EntityRoot root = ProjectContext.manager.getCurrentProject().doc.getEntityRoot();
        // If none remain and the diagram still exists in the project, updateNode places it under
        // the root, because no state hosts it any more. Otherwise another state may take over the
        // node.
        if ((stateList.isEmpty())
                && (ModelDiagrams.findEntity(root,
                        parentDiagram.getId()) != null)) {
            updateNode(parentDiagram);
        } else {
            removeStatesForDiagram(element, parentNode, stateList);
        }
    }

    @SuppressWarnings("unchecked")
    private void removeStatesForDiagram(final UModelElement element,
            final DiagramTreeNode parentNode, final List stateList) {
        final List list = stateList;
        // The first other state referencing the same diagram whose first presentation lies on the
        // diagram shown by the node's parent takes over. The node is removed and that state is
        // updated so the subtree is rebuilt under it; break limits this to one state.
        for (final USubmachineState subState : (List<USubmachineState>) list) {
            final List presentations = subState.getPresentations();
            final UPresentation presentationState = (UPresentation) presentations
                    .get(0);
            if ((subState != element)
                    && (presentationState.getDiagram() == getElementOf((DiagramTreeNode) parentNode
                            .getParent()))) {
                removeNodeAndMapping(element, parentNode);
                updateNode(subState);
                break;
            }
        }
    }

    private void removeNodeAndMapping(final UModelElement element,
            final DiagramTreeNode node) {
        // Unmaps first, then detaches only if the node is still attached; a node already out of
        // the tree is just unmapped.
        removeNodeMapping(element, node);
        if (node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshElement(final UModelElement element) {
        // The root model itself never gets a node.
        if (element != ModelDiagrams.getRootModel()) {
            updateNode(element);
        }
        // Every state-machine diagram owned by the element, directly or through nested namespaces,
        // whose only candidate parent is the root is (re)inserted at top level.
        final List diagrams = getDiagramsOf(element);
        for (final UDiagram diagram : (List<UDiagram>) diagrams) {
            final List nodeList = getNodesFor(diagram);
            if ((nodeList != null) && (!nodeList.isEmpty())
                    && (nodeList.get(0) == root)) {
                updateNode(diagram);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateDiagramNodes(final UModelElement element) {
        final List nodeList = getNodeList(element);
        if ((nodeList == null) || (nodeList.isEmpty())) {
            return;
        }

        // Each call rescans every submachine state in the project.
        final List submachineStates = getAllSubmachineStates();
        final Object[] nodes = nodeList.toArray();
        for (int i = 0; i < nodes.length; i++) {
            final DiagramTreeNode existNode = (DiagramTreeNode) nodes[i];
            // Nodes whose diagram already repeats on their own path are skipped, which bounds the
            // recursion on cyclic references.
            if (countMatchingAncestors(getElementOf(existNode), existNode) > 1) {
                continue;
            }

            // Each state whose candidate parents include this node is updated, so it gets a child
            // under the node; this recurses through updateNode.
            for (final USubmachineState subState : (List<USubmachineState>) submachineStates) {
                final List stateNodes = getNodesFor(subState);
                if ((stateNodes != null) && (stateNodes.contains(existNode))) {
                    updateNode(subState);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List getDiagramsOf(final UModelElement element) {
        final ArrayList diagrams = new ArrayList();
        collectDiagrams(element, diagrams);
        return diagrams;
    }

    @SuppressWarnings("unchecked")
    private void collectDiagrams(final UModelElement element,
            final List diagrams) {
        // Behaviors are walked as state machines, and each one with a diagram contributes it. A
        // namespace's owned elements are then visited recursively, so nested packages and classes
        // are included.
        final List behaviors = element.getBehavior();
        if (!behaviors.isEmpty()) {
            for (final UStateMachine sm : (List<UStateMachine>) behaviors) {
                if (sm.getDiagram() != null) {
                    diagrams.add(sm.getDiagram());
                }
            }
        }
        if (element instanceof UNamespace) {
            final UNamespace namespace = (UNamespace) element;
            final Iterator iterator = namespace.getAllOwnedElements()
                    .iterator();
            while (iterator.hasNext()) {
                final Object e = iterator.next();
                if (!(e instanceof UModelElement)) {
                    continue;
                }
                collectDiagrams((UModelElement) e, diagrams);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List getAllSubmachineStates() {
        final EntityRoot root = ProjectContext.manager.getCurrentProject().doc.getEntityRoot();
        final List states = new ArrayList();
        // Unlike findStatesOfType, this keeps every USubmachineState whatever the diagram type.
        // The result is empty when the project has no entity root.
        if (root != null) {
            final Iterator iterator = root.entityIterator();
            while (iterator.hasNext()) {
                final Object element = iterator.next();
                if (element instanceof USubmachineState) {
                    states.add(element);
                }
            }
        }
        return states;
    }

    private DiagramTreeNode findParentNode(final DiagramTreeNode parentNode,
            final USubmachineState newElement) {
        // Takes the other nodes that show the parent's diagram, excluding the parent itself, and
        // checks the shallowest. For example, with copies at levels 2 and 4 and the parent at 3,
        // the level-2 copy is returned if it already shows the state's submachine diagram, and
        // updateNode then skips the parent. No copy, or one at level 1, yields null.
        final List nodesOfDiagram = getNodesOfDiagram((UDiagram) getElementOf(parentNode));
        nodesOfDiagram.remove(parentNode);
        final DiagramTreeNode shallowestNode = getShallowestNode(nodesOfDiagram);

        if ((shallowestNode == null) || (shallowestNode.getLevel() == 1)) {
            return null;
        }

        final UDiagram newDiagram = getSubmachineDiagram(newElement);
        if (hasChildDiagram(shallowestNode, newDiagram)) {
            return shallowestNode;
        }
        return null;
    }

    private boolean hasChildDiagram(final DiagramTreeNode node,
            final UDiagram diagram) {
        final Enumeration childrenEnum = node.children();
        while (childrenEnum.hasMoreElements()) {
            if (getElementOf((DiagramTreeNode) childrenEnum.nextElement()) == diagram) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private DiagramTreeNode getShallowestNode(final List nodes) {
        // The strict comparison keeps the first of equally shallow nodes; an empty list gives
        // null.
        int level = Integer.MAX_VALUE;
        DiagramTreeNode shallowestNode = null;

        final List list = nodes;
        for (final DiagramTreeNode node : (List<DiagramTreeNode>) list) {
            if (node.getLevel() < level) {
                level = node.getLevel();
                shallowestNode = node;
            }
        }

        return shallowestNode;
    }

    @SuppressWarnings("unchecked")
    private void removeOrphanNodes() {
        // Only state mappings are pruned: a node with no parent, or whose root is not this model's
        // root, is unmapped. Only list contents change, so the key set is not modified while it is
        // iterated.
        final Set keys = nodeMap.keySet();
        final Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            final UModelElement element = (UModelElement) iterator.next();
            if (!(element instanceof USubmachineState)) {
                continue;
            }
            final Object[] nodes = getNodeList(element).toArray();
            for (int i = 0; i < nodes.length; i++) {
                final DiagramTreeNode node = (DiagramTreeNode) nodes[i];
                if ((node.getParent() == null) || (node.getRoot() != root)) {
                    removeNodeMapping(element, node);
                }
            }
        }
    }

    private void cleanupNodes() {
        removeOrphanNodes();
        // Keys are copied because updateNode may add nodeMap entries. Each state left with an
        // empty list has its submachine diagram updated first and then itself; a null diagram is
        // ignored because isVisibleElement rejects it.
        final Object[] keys = nodeMap.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            final UModelElement element = (UModelElement) keys[i];
            if ((!(element instanceof USubmachineState))
                    || (!getNodeList(element).isEmpty())) {
                continue;
            }
            updateNode(getSubmachineDiagram((USubmachineState) element));
            updateNode(element);
        }
    }
}
