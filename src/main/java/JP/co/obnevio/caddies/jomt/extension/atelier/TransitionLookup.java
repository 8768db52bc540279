package JP.co.obnevio.caddies.jomt.extension.atelier;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static lookups over the model. The overloads without a document argument read
 * ProjectContext.projectModel's current project, so a project must be open. Every list returned is
 * newly built on each call.
 */
public class TransitionLookup {

	/**
	 * SYNCHRONOUS and ASYNCHRONOUS are what getCallMode returns.
	 */
	public static final String SYNCHRONOUS = "Synchronous";
	public static final String ASYNCHRONOUS = "Asynchronous";
	public static final double NODE_WIDTH = 55.0;
	public static final double PIN_WIDTH = 13.0;
	public static final double PIN_HEIGHT = 13.0;
	public static final double NODE_MIN_HEIGHT = 24.0;
	public static final double NODE_MIN_WIDTH = 24.0;
	/**
	 * INPUT_MUST_TYPE, INPUT_OPTION_TYPE and OUTPUT_TYPE are what getInputKind returns.
	 */
	public static final String INPUT_MUST_TYPE = "in/must";
	public static final String INPUT_OPTION_TYPE = "in/option";
	public static final String OUTPUT_TYPE = "out";
	public static final String MUST_VALUE = "must";

	/**
	 * Finds sibling action states.
	 *
	 * @param actionState The current action state | 現在のアクティビティノード
	 * @return List Sibling action states | 兄弟アクティビティノードのリスト
	 */
	public static List findSiblingActionStates(UActionState actionState) {

		List result = new ArrayList();
		UActivityGraph ag = getActivityGraph2(actionState);
		List officialStateVertex = getDocumentStateVertices();
		// 現在のアクティビティノードを兄弟アクティビティノードの中から削除
		officialStateVertex.remove(actionState);

		for (int i = 0; i < officialStateVertex.size(); i++) {
			UActionState anotherAction = (UActionState) officialStateVertex.get(i);
			// A fresh list per candidate keeps each reachability walk separate. Each candidate
			// costs a full walk through the graphs reachable from its base operation.
			List componentList = collectReachableGraphs(anotherAction, new ArrayList());

			// A sibling is any other connected action state whose reachable graphs include the
			// graph that holds actionState.
			if (componentList.contains(ag)) {
				result.add(anotherAction);
			}
		}
		return result;
	}

	/**
	 * Finds action states calling the operation.
	 *
	 * @param operation The operation | 操作
	 * @return List Action states calling operation | 操作を呼び出すアクティビティノードのリスト
	 */
	public static List findActionStatesCallingOperation(UOperation operation) {

		List result = new ArrayList();
		List officialStateVertex = getDocumentStateVertices();

		for (int i = 0; i < officialStateVertex.size(); i++) {
			UActionState currentAction = (UActionState) officialStateVertex.get(i);
			// Seeding the list with the state's own graph stops the walk before it re-enters that
			// graph through a base operation that points back to it.
			List activityGraphList = new ArrayList();
			activityGraphList.add(getActivityGraph2(currentAction));
			List componentList = collectOperations(currentAction, activityGraphList, new ArrayList());

			if (componentList.contains(operation)) {
				result.add(currentAction);
			}
		}
		return result;
	}

	/**
	 * Collects operations recursively.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @param activityGraphList List of activity graphs | アクティビティグラフのリスト
	 * @param result The result list | 結果リスト
	 * @return List List of operations | 操作のリスト
	 */
	private static List collectOperations(UActionState actionState, List activityGraphList, List result) {

		UActivityGraph ag;

		UOperation cop = getBaseOperation(actionState);
		// The operation is recorded before the graph check, so it appears in the result even when
		// it has no graph or its graph was already visited.
		result.add(cop);
		ag = getActivityGraphOf(cop);

		if (activityGraphList.contains(ag) || ag == null) {
			return result;
		}

		// The graph is recorded before descending, so a graph reached again through another
		// operation returns at the check above. The shared list acts as the visited set for the
		// whole walk.
		activityGraphList.add(ag);

		collectReachableStates(ag, activityGraphList, result);

		return result;
	}

	/**
	 * Collects reachable states within activity.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @param activityGraphList List of activity graphs | アクティビティグラフのリスト
	 * @param stateList List of action states | アクティビティノードのリスト
	 */
	public static void collectReachableStates(UActivityGraph ag, List activityGraphList, List stateList) {

		JomtEntityStore m = ProjectContext.projectModel.getProject().doc;
		UCompositeState top = (UCompositeState) ag.getTop();
		SimpleCompositeState s = new SimpleCompositeState(m, top);
		// Only transitions leaving the initial pseudostate directly are followed. Vertices further
		// along each graph are never visited.
		UStateVertex simpleState = s.getInitialState();

		if (simpleState != null) {
			List tranList = simpleState.getOutgoings();

			for (int i = 0; i < tranList.size(); i++) {
				UTransition tran = (UTransition) tranList.get(i);
				UStateVertex stateVertex = tran.getTarget();

				if (AtelierUtil.isActionVertex(stateVertex)) {
					// Only the first presentation of each target vertex is resolved, so the vertex
					// must have at least one.
					IStatePresentation sp = (IStatePresentation) stateVertex.getPresentations().get(0);
					UActionState state = StateResolver.resolveActionState((IActionStatePresentation) sp);

					if (state != null && AtelierUtil.isConnected(state)) {
						collectOperations(state, activityGraphList, stateList);
					}
				}
			}
		}
	}

	/**
	 * Collects reachable graphs.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @param activityGraphList List of activity graphs | アクティビティグラフのリスト
	 * @return List List of activity graphs | アクティビティグラフのリスト
	 */
	private static List collectReachableGraphs(UActionState actionState, List activityGraphList) {

		UActivityGraph ag;

		UOperation cop = getBaseOperation(actionState);
		ag = getActivityGraphOf(cop);

		if (activityGraphList.contains(ag) || ag == null) {
			return activityGraphList;
		}

		activityGraphList.add(ag);

		// The returned operation is ignored. What counts is that findOperationFromGraph, through
		// findOperationForVertex, adds every further graph it reaches to activityGraphList.
		findOperationInGraph(ag, activityGraphList);

		return activityGraphList;
	}

	/**
	 * Gets the activity graph2.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return UActivityGraph The activity graph | アクティビティグラフ
	 */
	public static UActivityGraph getActivityGraph2(UActionState actionState) {

		List presentations = actionState.getPresentations();

		if (presentations != null && !presentations.isEmpty()) {
			// The graph comes from the diagram of the first presentation. An element with no
			// presentations yields null.
			UActivityDiagram d = (UActivityDiagram) ((IActionStatePresentation) actionState.getPresentations().get(0)).getDiagram();
			UActivityGraph graph = (UActivityGraph) d.getStateMachine();
			return graph;
		}
		return null;
	}

	/**
	 * Gets the operation usage.
	 *
	 * @param op The operation | 操作
	 * @return List List of operation usages | 操作の使用法のリスト
	 */
	public static List getOperationUsages(UOperation op) {

		UDependency dependency;
		List opList = new ArrayList();
		List outgoingList = op.getClientDependencys();

		for (int i = 0; i < outgoingList.size(); i++) {
			dependency = (UDependency) outgoingList.get(i);

			if (AtelierUtil.isCallLink(dependency)) {
				opList.add(dependency);
			}
		}
		return opList;
	}

	/**
	 * Gets the graph dependencies.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @return List List of graph dependencies | アクティビティグラフの依存関係のリスト
	 */
	public static List getGraphDependencies(UActivityGraph ag) {

		List ucList = new ArrayList();
		List dependencyList = ag.getSupplierDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			if (AtelierUtil.isSynchronous(u)) {
				ucList.add(u);
			}
		}
		return ucList;
	}

	/**
	 * Gets the state client.
	 *
	 * @param state The action state | アクティビティノード
	 * @return List | リスト
	 */
	protected static List getStateClients(UActionState state) {
		UActivityGraph ag = getActivityGraph2(state);

		if (!isInitialState(state, ag)) {
			// Returns null, not an empty list, when the state is not a first action after the
			// initial pseudostate. Callers must tell the two cases apart.
			return null;
		}

		return getSupplierClients(ag);
	}

	/**
	 * Checks if is the initial state.
	 *
	 * @param state The action state | アクティビティノード
	 * @param ag The activity graph | アクティビティグラフ
	 * @return boolean Return true if initial state, false otherwise | trueを返します.初期状態の場合、それ以外の場合はfalse
	 */
	private static boolean isInitialState(UActionState state, UActivityGraph ag) {

		UCompositeState top;
		SimpleCompositeState s;
		UStateVertex simpleState;
		JomtEntityStore m = ProjectContext.projectModel.getProject().doc;
		top = (UCompositeState) ag.getTop();
		s = new SimpleCompositeState(m, top);
		simpleState = s.getInitialState();

		if (simpleState != null) {
			List tranList;
			tranList = simpleState.getOutgoings();

			for (int i = 0; i < tranList.size(); i++) {
				UTransition tran = (UTransition) tranList.get(i);
				UStateVertex stateVertex = tran.getTarget();

				if (AtelierUtil.isActionVertex(stateVertex)) {
					IStatePresentation sp = (IStatePresentation) stateVertex.getPresentations().get(0);
					UActionState currentState = StateResolver.resolveActionState((IActionStatePresentation) sp);
					// Identity comparison: the state must be the very instance resolved from the
					// first presentation of the target vertex.
					if (currentState == state) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Collects transitive states.
	 *
	 * @param state The action state | アクティビティノード
	 * @param components List of components | コンポーネントのリスト
	 * @param result The result list | 結果リスト
	 * @return List List of states | 状態のリスト
	 */
	protected static List collectTransitiveStates(UActionState state, List components, List result) {
		UActivityGraph ag;

		UOperation cop = getBaseOperation(state);
		ag = getActivityGraphOf(cop);

		// components is the visited set shared across the recursion with collectSuccessorStates. A
		// graph seen before contributes nothing more.
		if (ag == null || components.contains(ag)) {
			return result;
		}

		components.add(ag);

		collectSuccessorStates(ag, components, result);
		return result;
	}

	/**
	 * Collects successor states.
	 *
	 * @param graph The activity graph | アクティビティグラフ
	 * @param components List of components | コンポーネントのリスト
	 * @param result The result list | 結果リスト
	 */
	public static void collectSuccessorStates(UActivityGraph graph, List components, List result) {

		UCompositeState top;
		SimpleCompositeState s;
		UStateVertex simpleState;
		JomtEntityStore m = ProjectContext.projectModel.getProject().doc;
		top = (UCompositeState) graph.getTop();
		s = new SimpleCompositeState(m, top);
		simpleState = s.getInitialState();

		if (simpleState != null) {

			UTransition tran;
			UStateVertex stateVertex;
			List tranList;

			tranList = simpleState.getOutgoings();

			for (int i = 0; i < tranList.size(); i++) {
				tran = (UTransition) tranList.get(i);
				stateVertex = tran.getTarget();

				if (AtelierUtil.isActionVertex(stateVertex)) {
					IStatePresentation sp = (IStatePresentation) stateVertex.getPresentations().get(0);
					UActionState currentState = StateResolver.resolveActionState((IActionStatePresentation) sp);

					if (currentState != null && AtelierUtil.isConnected(currentState)) {
						// The state is added before descending, so result is in depth-first
						// discovery order, each state ahead of the states reached through its base
						// operation's graph.
						result.add(currentState);
						collectTransitiveStates(currentState, components, result);
					}
				}
			}
		}
	}

	/**
	 * Gets the calling action states.
	 *
	 * @param op The operation | 操作
	 * @return List | リスト
	 */
	public static List getCallingActionStates(UOperation op) {

		List asList = new ArrayList();
		List dependencyList = op.getSupplierDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency d = (UDependency) dependencyList.get(i);
			if (AtelierUtil.isUsageLink(d)) {
				// Only the first client of each usage dependency is taken, and it is assumed to be
				// an action state.
				UActionState actionState = (UActionState) d.getClient().get(0);
				asList.add(actionState);
			}
		}
		return asList;
	}

	/**
	 * Gets the operation target states.
	 *
	 * @param targetOperation The operation | 操作
	 * @return List | リスト
	 */
	public static List getOperationTargetStates(UOperation targetOperation) {

		List actionStateList = new ArrayList();
		List ac = getDocumentOperations();

		for (int i = 0; i < ac.size(); i++) {

			UOperation currentOp = (UOperation) ac.get(i);
			List activityStates = getCallingActionStates(currentOp);

			for (int j = 0; j < activityStates.size(); j++) {
				UActionState currentAction = (UActionState) activityStates.get(j);
				UActivityGraph ag;
				ag = getActivityGraph2(currentAction);
				List list = new ArrayList();
				list.add(ag);
				// The list is seeded with the caller's own graph, so a base operation leading back
				// into that same graph yields null and the state is not matched.
				UOperation operation = findOperationForVertex((UStateVertex) currentAction, list);

				if (operation == targetOperation && !ac.contains(activityStates.get(j))) {
					actionStateList.add(activityStates.get(j));
				}
			}
		}
		return actionStateList;
	}

	/**
	 * Gets the filtered action states.
	 *
	 * @param targetOperation The operation | 操作
	 * @param filteredState The filtered action state | フィルタリングされたアクティビティノード
	 * @return List The filtered list of action states | アクティビティノードのフィルタリングされたリスト
	 */
	public static List getFilteredActionStates(UOperation targetOperation, UActionState filteredState) {

		List actionStateList = new ArrayList();
		List ac = getDocumentOperations();

		for (int i = 0; i < ac.size(); i++) {

			UOperation currentOp = (UOperation) ac.get(i);
			List activityStates = getCallingActionStates(currentOp);

			for (int j = 0; j < activityStates.size(); j++) {
				UActionState currentAction = (UActionState) activityStates.get(j);
				UActivityGraph ag;
				ag = getActivityGraph2(currentAction);
				List list = new ArrayList();
				list.add(ag);
				UOperation operation = findOperationForVertex((UStateVertex) currentAction, list);

				if (operation == targetOperation && !ac.contains(activityStates.get(j))) {
					// A null filteredState means no filtering: every matching state is kept.
					if (filteredState != null) {

						List componentList = new ArrayList();
						componentList.add(getActivityGraph2(currentAction));

						componentList = collectTransitiveStates(currentAction, componentList, new ArrayList());

						// A state is kept when it is the filtered state itself or when the
						// filtered state is reachable from it.
						if (componentList.contains(filteredState) || currentAction == filteredState) {
							actionStateList.add(activityStates.get(j));
						}
					} else {
						actionStateList.add(activityStates.get(j));
					}
				}
			}
		}
		return actionStateList;
	}

	/**
	 * Gets the document state vertices.
	 *
	 * @return List List of state vertices | 状態頂点のリスト
	 */
	public static List getDocumentStateVertices() {

		Object o;
		List asList = new ArrayList();
		JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
		Iterator it = doc.getEntityIterator();

		while (it.hasNext()) {
			o = it.next();
			// Scans every entity in the current project's document on each call. Only connected
			// action states are returned.
			if (o instanceof UStateVertex) {
				UStateVertex s = (UStateVertex) o;
				if (AtelierUtil.isActionState(s) && AtelierUtil.isConnected(s)) {
					asList.add(s);
				}
			}
		}
		return asList;
	}

	/**
	 * Gets the document operations.
	 *
	 * @return List List of operations | 操作のリスト
	 */
	public static List getDocumentOperations() {

		Object o;
		UModelElement link;
		List ac = new ArrayList();
		JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
		Iterator it = doc.getEntityIterator();

		while (it.hasNext()) {	// 操作単体をリストに格納
			o = it.next();
			if (o instanceof UModelElement) {
				link = (UModelElement) o;
				// Operations are deduplicated with contains, so the cost grows with the square of
				// the operation count.
				if (AtelierUtil.isUsageLink(link)) {
					List operList = getClassifierOperations((UClassifier) link);

					for (int j = 0; j < operList.size(); j++) {
						if (!ac.contains(operList.get(j))) {
							ac.add(operList.get(j));
						}
					}
				}
			}
		}
		return ac;
	}

	/**
	 * Gets the supplier clients.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @return List | リスト
	 */
	public static List getSupplierClients(UActivityGraph ag) {

		List list = new ArrayList();
		List dependencyList = ag.getSupplierDependencys();

		for (int j = 0; j < dependencyList.size(); j++) {
			UDependency dependency = (UDependency) dependencyList.get(j);
			if (AtelierUtil.isSynchronous(dependency)) {
				// Only the first client of each synchronous dependency is taken.
				Object client = dependency.getClient().get(0);
				list.add(client);
			}
		}
		return list;
	}

	/**
	 * Gets the first transition.
	 *
	 * @param target The target state vertex | ターゲットの状態頂点
	 * @return UTransition The first transition | 最初の遷移
	 */
	// この状態頂点が接続されている遷移を取得
	public static UTransition getFirstTransition(UStateVertex target) {

		List linkList = null;

		// When a vertex satisfies both checks, the outgoing list wins because it is assigned
		// second.
		if (AtelierUtil.isActionVertex(target)) {
			linkList = target.getIncomings();
		}

		if (AtelierUtil.isActionState(target)) {
			linkList = target.getOutgoings();
		}

		if (linkList != null && linkList.size() > 0) {
			return (UTransition) linkList.get(0);
		}
		return null;
	}

	/**
	 * Same as getFirstTransition: the transition the state vertex is connected by, or null.
	 */
	public static UTransition findTransition(UStateVertex target) {
		return getFirstTransition(target);
	}

	/**
	 * Gets the incoming element.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return UElement The incoming element | イニシエイター
	 */
	public static UElement getIncomingElement(UActionState actionState) {

		UTransition tran;
		List incomingList = actionState.getIncomings();

		for (int i = 0; i < incomingList.size(); i++) {
			tran = (UTransition) incomingList.get(i);
			UStateVertex stateVertex = tran.getSource();

			// The first incoming source that is neither an action state nor an action vertex is
			// returned, in incoming-list order.
			if (!AtelierUtil.isActionState(stateVertex) && !AtelierUtil.isActionVertex(stateVertex)) {
				return stateVertex;
			}
		}
		return null;
	}

	/**
	 * Gets the outgoing element.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return UElement The outgoing element | エンドポイント
	 */
	public static UElement getOutgoingElement(UActionState actionState) {

		UTransition tran;
		List outgoingList = actionState.getOutgoings();

		for (int i = 0; i < outgoingList.size(); i++) {
			tran = (UTransition) outgoingList.get(i);
			UStateVertex stateVertex = tran.getTarget();

			// The first outgoing target that is neither an action state nor an action vertex is
			// returned, in outgoing-list order.
			if (!AtelierUtil.isActionState(stateVertex) && !AtelierUtil.isActionVertex(stateVertex)) {
				return stateVertex;
			}
		}
		return null;
	}

	/**
	 * Gets the required input elements.
	 *
	 * @param c The classifier | 分類子
	 * @return List | リスト
	 */
	public static List getRequiredInputElements(UClassifier c) {

		List asList = new ArrayList();
		List dependencyList = c.getSupplierDependencys();

		// Only the first client of each usage dependency is checked.
		for (UDependency supplier : (List<UDependency>) dependencyList) {
			if (AtelierUtil.isUsageLink(supplier)) {
				UModelElement client = (UModelElement) supplier.getClient().get(0);
				if (AtelierUtil.isMustInput(client)) {
					asList.add(client);
				}
			}
		}
		return asList;
	}

	/**
	 * Gets the optional input elements.
	 *
	 * @param c The classifier | 分類子
	 * @return List | リスト
	 */
	public static List getOptionalInputElements(UClassifier c) {

		List asList = new ArrayList();
		List dependencyList = c.getSupplierDependencys();

		// Only the first client of each usage dependency is checked.
		for (UDependency supplier : (List<UDependency>) dependencyList) {
			if (AtelierUtil.isUsageLink(supplier)) {
				UModelElement client = (UModelElement) supplier.getClient().get(0);
				if (AtelierUtil.isOptionInput(client)) {
					asList.add(client);
				}
			}
		}
		return asList;
	}

	/**
	 * Gets the target action states.
	 *
	 * @param root The state vertex | 状態頂点
	 * @return List | リスト
	 */
	public static List getTargetActionStates(UStateVertex root) {

		List targetList = new ArrayList();
		List linkList = root.getOutgoings();

		for (int i = 0; i < linkList.size(); i++) {
			UTransition tran = (UTransition) linkList.get(i);
			UStateVertex stateVertex = tran.getTarget();

			if (AtelierUtil.isActionVertex(stateVertex)) {
				targetList.add(stateVertex);
			}
		}
		return targetList;
	}

	/**
	 * Counts the target action states.
	 *
	 * @param root The state vertex | 状態頂点
	 * @return int The number of target action states | ターゲットアクション状態の数
	 */
	// ターゲットアクション状態の数を取得
	public static int countTargetActionStates(UStateVertex root) {
		return getTargetActionStates(root).size();
	}

	/**
	 * Counts the incoming action states.
	 *
	 * @param root The state vertex | 状態頂点
	 * @return int The number of incoming action states | 入力アクション状態の数
	 */
	public static int countIncomingActionStates(UStateVertex root) {

		int counter = 0;
		List linkList = root.getIncomings();

		for (int i = 0; i < linkList.size(); i++) {
			UTransition tran = (UTransition) linkList.get(i);
			UStateVertex stateVertex = tran.getSource();

			// The instanceof check comes first so that the UActionState overload of isActionState
			// receives only action states.
			if (stateVertex instanceof UActionState && AtelierUtil.isActionState((UActionState) stateVertex)) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Finds root classifier.
	 *
	 * @return UClassifier The root classifier | ルート分類子
	 */
	public static UClassifier findRootClassifier() {

		JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
		List list = doc.getClassifiers((UModelElement) null);

		for (int i = 0; i < list.size(); i++) {
			UClassifier classifier = (UClassifier) list.get(i);

			if (AtelierUtil.isRootClassifier(classifier)) {
				return classifier;
			}
		}
		return null;
	}

	/**
	 * Gets the call operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List The call operations list | コール操作リスト
	 */
	public static List getCallOperations(UClassifier c) {

		List callOperationList = new ArrayList();
		List operationList = c.getBehavioralFeatures();

		for (int i = 0; i < operationList.size(); i++) {
			UOperation currentOperation = (UOperation) operationList.get(i);

			if (AtelierUtil.isCallLink(currentOperation)) {
				callOperationList.add(currentOperation);
			}
		}
		return callOperationList;
	}

	/**
	 * Gets the related elements.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return List List of related elements | 関連要素のリスト
	 */
	public static List getRelatedElements(UStateVertex actionState) {

		List relatedElements = new ArrayList();
		List baseClassifierOperations = getBaseClassifierOperations(actionState);

		for (int i = 0; i < baseClassifierOperations.size(); i++) {
			relatedElements.add(baseClassifierOperations.get(i));
		}
		List inheritedOperations = getInheritedOperations(actionState);

		for (int i = 0; i < inheritedOperations.size(); i++) {
			relatedElements.add(inheritedOperations.get(i));
		}
		return relatedElements;
	}

	/**
	 * Gets the vertex operations.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return List The vertex operations list | 頂点操作リスト
	 */
	public static List getVertexOperations(UStateVertex actionState) {

		List relatedElements = new ArrayList();
		List baseClassifierOperations = getBaseClassifierOperations(actionState);

		for (int i = 0; i < baseClassifierOperations.size(); i++) {
			relatedElements.add(baseClassifierOperations.get(i));
		}
		return relatedElements;
	}

	/**
	 * Gets the all related operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List The related operations list | 関連操作リスト
	 */
	public static List getAllRelatedOperations(UClassifier c) {
		List relatedElements = new ArrayList();
		List classifierOperations = getActionOperations(c);

		for (int i = 0; i < classifierOperations.size(); i++) {
			relatedElements.add(classifierOperations.get(i));
		}
		List superclassOperations = getSuperclassOperations(c);

		for (int i = 0; i < superclassOperations.size(); i++) {
			relatedElements.add(superclassOperations.get(i));
		}
		return relatedElements;
	}

	/**
	 * Gets the classifier operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List | リスト
	 */
	public static List getClassifierOperations(UClassifier c) {

		List relatedElements = new ArrayList();
		List classifierOperations = getActionOperations(c);

		for (int i = 0; i < classifierOperations.size(); i++) {
			relatedElements.add(classifierOperations.get(i));
		}
		return relatedElements;
	}

	/**
	 * Gets the inherited operations.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return List | リスト
	 */
	public static List getInheritedOperations(UStateVertex actionState) {

		UModelElement me = (UModelElement) actionState;
		UClassifier c = getBaseClassifier(me);
		List ancestorClassifiers = new ArrayList();
		List relatedElements = new ArrayList();
		ancestorClassifiers = collectAncestors(c, ancestorClassifiers);
		for (int i = 0; i < ancestorClassifiers.size(); i++) {
			UClassifier current = (UClassifier) ancestorClassifiers.get(i);
			List oi = getActionOperations(current);

			for (int j = 0; j < oi.size(); j++) {
				relatedElements.add(oi.get(j));
			}
		}
		return relatedElements;
	}

	/**
	 * Gets the superclass operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List The superclass operations list | 継承基底クラス操作リスト
	 */
	public static List getSuperclassOperations(UClassifier c) {

		List ancestorClassifiers = new ArrayList();
		List relatedElements = new ArrayList();
		ancestorClassifiers = collectAncestors(c, ancestorClassifiers);

		for (int i = 0; i < ancestorClassifiers.size(); i++) {
			UClassifier current = (UClassifier) ancestorClassifiers.get(i);
			List actionOperations = getActionOperations(current);

			for (int j = 0; j < actionOperations.size(); j++) {
				relatedElements.add(actionOperations.get(j));
			}
		}
		return relatedElements;
	}

	/**
	 * Gets the classifiers that derive from the root classifier.
	 *
	 * @param c The classifier to exclude | 除外する分類子
	 * @return List | リスト
	 */
	public static List getSubclassifiers(UClassifier c) {

		List subclassifiers = new ArrayList();
		UClassifier rootClassifier = findRootClassifier();

		if (rootClassifier != null) {
			JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
			List allClassifiers = doc.getClassifiers((UModelElement) null);

			for (int i = 0; i < allClassifiers.size(); i++) {
				UClassifier classifier = (UClassifier) allClassifiers.get(i);

				// c is excluded by identity. The root is excluded as well unless it appears among
				// its own ancestors.
				if (classifier != c) {
					List ancestors = collectAncestors(classifier, new ArrayList());
					if (ancestors.contains(rootClassifier)) {
						subclassifiers.add(classifier);
					}
				}
			}
		}
		return subclassifiers;
	}

	/**
	 * Gets the activity graphs excluding classifier.
	 *
	 * @param c The classifier | 分類子
	 * @return List | リスト
	 */
	public static List getActivityGraphsExcluding(UClassifier c) {
		List total = new ArrayList();
		List allDiagrams = ModelDiagrams.getDiagramList(ProjectContext.projectModel.getProject().doc);
		for (int i = 0; i < allDiagrams.size(); i++) {
			UDiagram currentDiagram = (UDiagram) allDiagrams.get(i);

			if (AtelierUtil.isActivityDiagram(currentDiagram)) {
				UActivityDiagram diagram = (UActivityDiagram) allDiagrams.get(i);
				total.add(diagram.getActivityGraph());
			}
		}
		List operationsWithActions = getOperationsWithActions(c);
		List excludedGraphs = getStatesGraphs(operationsWithActions);
		// removeAll uses equals and removes every occurrence, so a graph is dropped even if
		// several diagrams or states refer to it.
		total.removeAll(excludedGraphs);
		return total;
	}

	/**
	 * Gets the states graphs.
	 *
	 * @param list The list of action states | アクティビティノードのリスト
	 * @return List | リスト
	 */
	private static List getStatesGraphs(List list) {

		List ag = new ArrayList();

		for (int i = 0; i < list.size(); i++) {
			UActionState actionState = (UActionState) list.get(i);
			ag.add(getActivityGraph2(actionState));
		}
		return ag;
	}

	/**
	 * Gets the operations with actions.
	 *
	 * @param c The classifier | 分類子
	 * @return List The operations with actions list | アクションのある操作リスト
	 */
	public static List getOperationsWithActions(UClassifier c) {

		List opList = new ArrayList();
		List methods = getClassifierOperations(c);

		for (int i = 0; i < methods.size(); i++) {
			UOperation op = (UOperation) methods.get(i);
			List ac = getDependentStates(op);

			if (!ac.isEmpty()) {
				opList.addAll(ac);
			}
		}
		return opList;
	}

	/**
	 * Collects ancestors.
	 *
	 * @param c The generalizable element | 汎化可能要素
	 * @param ancestors The ancestors list | 継承基底クラスリスト
	 * @return List The ancestors list | 継承基底クラスリスト
	 */
	public static List collectAncestors(
			UGeneralizableElement c,
			List ancestors) {

		// Ancestors come out farthest-first, because each parent is added only after its own
		// ancestors. For D extends B and C, both extending A, the result is [A, B, C]: A is
		// already listed when C is reached, so it is not added twice. Usage dependencies of c are
		// followed as if they were generalizations. A usage supplier is held in the list while its
		// recursion runs, so the contains check stops a cycle through a usage dependency.
		List GList = c.getGeneralizations();

		for (UGeneralization gen : (List<UGeneralization>) GList) {
			UGeneralizableElement parent = gen.getSupertype();

			if (!parent.equals(c) && !ancestors.contains(parent)) {
				ancestors = collectAncestors(parent, ancestors);
				ancestors.add(parent);
			}
		}

		List dependencies = c.getClientDependencys();

		for (int i = 0; i < dependencies.size(); i++) {
			Object dependency = dependencies.get(i);
			UUsage usage;

			if (dependency instanceof UUsage) {
				usage = (UUsage) dependency;
				UGeneralizableElement parent = (UGeneralizableElement) usage.getSupplier().get(0);

				if (!parent.equals(c) && !ancestors.contains(parent)) {
					ancestors.add(parent);
					ancestors = collectAncestors(parent, ancestors);
					ancestors.remove(parent);
					ancestors.add(parent);
				}
			}
		}
		return ancestors;
	}

	/**
	 * Gets the call mode.
	 *
	 * @param operation The operation | 操作
	 * @return String The call mode string | 呼び出しモードの文字列
	 */
	public static String getCallMode(UOperation operation) {

		// Synchronous is checked first, so an operation matching both checks reports SYNCHRONOUS.
		// The result is the empty string, not null, when it matches neither.
		if (AtelierUtil.isSynchronous(operation)) {
			return SYNCHRONOUS;
		} else if (AtelierUtil.isAsynchronous(operation)) {
			return ASYNCHRONOUS;
		} else {
			return "";
		}
	}

	/**
	 * Gets the input kind.
	 *
	 * @param d The dependency | 依存関係
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return String | 文字列
	 */
	public static String getInputKind(UDependency d, JomtEntityStore doc) {

		SimpleDependency usage = new SimpleDependency(doc, d);

		// The input tag takes precedence. If it is present but not "true", the output tag is never
		// checked and null is returned. When input is "true", the required tag is read without a
		// null check, so it must be present. Returns null when neither tag applies.
		if (usage.getTaggedValue("jude.atlie.input") != null) {
			if (usage.getTaggedValue("jude.atlie.input").getValue().getBody().equals("true")) {
				if (usage.getTaggedValue("jude.atlie.required").getValue().getBody().equals("true")) {
					return INPUT_MUST_TYPE;
				} else {
					return INPUT_OPTION_TYPE;
				}
			}
		} else if (usage.getTaggedValue("jude.atlie.output") != null) {
			if (usage.getTaggedValue("jude.atlie.output").getValue().getBody().equals("true")) {
				return OUTPUT_TYPE;
			}
		}
		return null;
	}

	/**
	 * Gets the input kind.
	 *
	 * @param d The dependency | 依存関係
	 * @return String | 文字列
	 */
	public static String getInputKind(UDependency d) {
		return getInputKind(d, ProjectContext.projectModel.getProject().doc);
	}

	/**
	 * Gets the attributes of operation.
	 *
	 * @param op The operation | 操作
	 * @return List | リスト
	 */
	public static List getAttributesOfOperation(UOperation op) {

		List attributeList = new ArrayList();

		// A null operation yields an empty list. Only the first supplier of each dependency is
		// examined.
		if (op != null) {
			List dependencyList = op.getClientDependencys();

			for (int i = 0; i < dependencyList.size(); i++) {
				UDependency depen = (UDependency) dependencyList.get(i);
				Object target = depen.getSupplier().get(0);

				if (target instanceof UAttribute) {
					UAttribute attribute = (UAttribute) target;
					if (AtelierUtil.isPropertyAttribute(attribute)) {
						attributeList.add(target);
					}
				}
			}
		}
		return attributeList;
	}

	/**
	 * Gets the operations using attribute.
	 *
	 * @param attribute The attribute | 属性
	 * @return List The operations using the attribute list | 属性を使用する操作リスト
	 */
	public static List getOperationsUsingAttribute(UAttribute attribute) {

		List al = new ArrayList();

		// A non-property attribute yields an empty list.
		if (!AtelierUtil.isPropertyAttribute(attribute)) {
			return al;
		}
		List dependencyList = attribute.getSupplierDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency d = (UDependency) dependencyList.get(i);
			List clientList = d.getClient();

			// Dependencies without clients are skipped. Only a synchronous operation as first
			// client is kept.
			if (clientList != null && !clientList.isEmpty()) {
				Object o = d.getClient().get(0);
				if (o instanceof UOperation) {
					UOperation op = (UOperation) o;
					if (AtelierUtil.isSynchronous((UModelElement) op)) {
						al.add(o);
					}
				}
			}
		}
		return al;
	}

	/**
	 * Gets the dependent states.
	 *
	 * @param op The operation | 操作
	 * @return List The dependent states list | 依存状態リスト
	 */
	public static List getDependentStates(UOperation op) {

		List asList = new ArrayList();

		// A non-synchronous operation yields an empty list without its dependencies being
		// inspected.
		if (!AtelierUtil.isSynchronous((UModelElement) op)) {
			return asList;
		}
		List dependencyList = op.getSupplierDependencys();

		for (int j = 0; j < dependencyList.size(); j++) {
			UDependency d = (UDependency) dependencyList.get(j);
			if (AtelierUtil.isUsageLink(d)) {
				UModelElement client = (UModelElement) d.getClient().get(0);
				if (AtelierUtil.isActionState(client)) {
					asList.add(client);
				}
			}
		}
		return asList;
	}

	/**
	 * Gets the property attributes.
	 *
	 * @param c The classifier | 分類子
	 * @return List The property attributes list | プロパティ属性リスト
	 */
	public static List getPropertyAttributes(UClassifier c) {

		List attributes = new ArrayList();
		List classifiers = new ArrayList();
		classifiers.add(c);
		// Seeding with c puts its own attributes first and stops a generalization cycle that leads
		// back to c.
		collectSuperclasses(c, classifiers);

		for (int i = 0; i < classifiers.size(); i++) {
			List allAttributes = ((UClassifier) classifiers.get(i)).getStructuralFeatures();

			for (int j = 0; j < allAttributes.size(); j++) {
				UAttribute currentAttribute = (UAttribute) allAttributes.get(j);
				UTaggedValue taggedValue = SimpleModelElement.getTaggedValue(currentAttribute, "jude.atlie.property");

				// Only attributes whose property tag body is exactly "true" are kept.
				if (taggedValue != null && taggedValue.getValue().getBody().equals("true")) {
					attributes.add(currentAttribute);
				}
			}
		}
		return attributes;
	}

	/**
	 * Collects superclasses.
	 *
	 * @param c The classifier | 分類子
	 * @param superclasses The superclasses list | 親クラスリスト
	 */
	public static void collectSuperclasses(
			UClassifier c,
			List superclasses) {

		List GList = c.getGeneralizations();

		for (UGeneralization gen : (List<UGeneralization>) GList) {
			UGeneralizableElement parent = gen.getSupertype();

			if (parent instanceof UClassifier && !superclasses.contains(parent)) {
				superclasses.add(parent);
				collectSuperclasses((UClassifier) parent, superclasses);
			}
		}
	}

	/**
	 * Gets the incoming source states.
	 *
	 * @param ssp The state presentation | 状態プレゼンテーション
	 * @return List The incoming source states list | 入力ソース状態リスト
	 */
	public static List getIncomingSourceStates(IStatePresentation ssp) {

		List asList = new ArrayList();
		List incomingList = ssp.getStateVertex().getIncomings();

		for (int i = 0; i < incomingList.size(); i++) {
			UTransition tran = (UTransition) incomingList.get(i);
			UStateVertex source = tran.getSource();

			if (AtelierUtil.isActionState(source)) {
				asList.add(source);
			}
		}
		return asList;
	}

	/**
	 * Finds operation from graph.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @param components List of components | コンポーネントのリスト
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return UOperation The operation | 操作
	 */
	public static UOperation findOperationFromGraph(UActivityGraph ag, List components, JomtEntityStore doc) {

		// Only the first action vertex that follows the initial pseudostate and resolves to an
		// action state is used, and its result is returned even when null. An asynchronous state
		// is followed into its base operation's graph. Any other state yields its base operation
		// directly.
		UCompositeState top = (UCompositeState) ag.getTop();
		SimpleCompositeState s = new SimpleCompositeState(doc, top);
		UStateVertex simpleState = s.getInitialState();

		if (simpleState != null) {
			List tranList = simpleState.getOutgoings();

			for (int i = 0; i < tranList.size(); i++) {
				UTransition tran = (UTransition) tranList.get(i);
				UStateVertex stateVertex = tran.getTarget();

				if (AtelierUtil.isActionVertex(stateVertex)) {
					IActionStatePresentation sp = (IActionStatePresentation) stateVertex.getPresentations().get(0);
					UActionState currentState = StateResolver.resolveActionState(sp);

					if (currentState != null) {
						if (AtelierUtil.isAsynchronousState(currentState, doc)) {
							return findOperationForVertex((UStateVertex) currentState, components);
						} else {
							return getBaseOperation(currentState, doc);
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Finds operation in graph.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @param components List of components | コンポーネントのリスト
	 * @return UOperation The operation | 操作
	 */
	public static UOperation findOperationInGraph(UActivityGraph ag, List components) {
		return findOperationFromGraph(ag, components, ProjectContext.projectModel.getProject().doc);
	}

	/**
	 * Finds operation for vertex.
	 *
	 * @param c The state vertex | 状態頂点
	 * @param activityGraphList List of activity graphs | アクティビティグラフのリスト
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return UOperation The operation | 操作
	 */
	public static UOperation findOperationForVertex(UStateVertex c, List activityGraphList, JomtEntityStore doc) {

		UActivityGraph ag;
		UOperation cop = getBaseOperation(c, doc);

		if (cop == null) {
			return null;
		}

		ag = getActivityGraphOf(cop);

		// A graph already in the list ends the walk with null, so callers cannot tell a revisit
		// from a missing base operation or graph. The list is changed in place and keeps the graph
		// added below.
		if (activityGraphList.contains(ag) || ag == null) {
			return null;
		}

		activityGraphList.add(ag);
		return findOperationFromGraph(ag, activityGraphList, doc);
	}

	/**
	 * Finds operation for vertex.
	 *
	 * @param c The state vertex | 状態頂点
	 * @param activityGraphList List of activity graphs | アクティビティグラフのリスト
	 * @return UOperation The operation | 操作
	 */
	public static UOperation findOperationForVertex(UStateVertex c, List activityGraphList) {

		UActivityGraph ag;
		UOperation cop = getBaseOperation(c);

		if (cop == null) {
			return null;
		}

		ag = getActivityGraphOf(cop);

		// Same visited-set rule as the overload that takes a document. This overload reads the
		// current project's document.
		if (activityGraphList.contains(ag) || ag == null) {
			return null;
		}

		activityGraphList.add(ag);
		return findOperationInGraph(ag, activityGraphList);
	}

	/**
	 * Gets the base operation.
	 *
	 * @param c The state vertex | 状態頂点
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return UOperation The base operation | ベース操作
	 */
	public static UOperation getBaseOperation(UStateVertex c, JomtEntityStore doc) {

		List dependencyList = c.getClientDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			SimpleDependency usage = new SimpleDependency(doc, u);
			UTaggedValue taggedValue = usage.getTaggedValue("jude.atlie.base");

			if (taggedValue != null && taggedValue.getValue().getBody().equals("true")) {
				// The first client dependency tagged base "true" wins. Its first supplier is
				// assumed to be an operation. getBaseClassifier reads the same tag but expects a
				// classifier there.
				UOperation bo = (UOperation) u.getSupplier().get(0);
				return bo;
			}
		}
		return null;
	}

	/**
	 * Gets the base operation.
	 *
	 * @param c The state vertex | 状態頂点
	 * @return UOperation The base operation | ベース操作
	 */
	public static UOperation getBaseOperation(UStateVertex c) {
		return getBaseOperation(c, ProjectContext.projectModel.getProject().doc);
	}

	/**
	 * Gets the base classifier.
	 *
	 * @param me The model element | モデル要素
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return UClassifier The base classifier | ベース分類子
	 */
	public static UClassifier getBaseClassifier(UModelElement me, JomtEntityStore doc) {

		List dependencyList = me.getClientDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			SimpleDependency usage = new SimpleDependency(doc, u);
			UTaggedValue taggedValue = usage.getTaggedValue("jude.atlie.base");

			if (taggedValue != null && taggedValue.getValue().getBody().equals("true")) {
				// Same base tag as getBaseOperation. Here the first supplier is assumed to be a
				// classifier.
				return (UClassifier) u.getSupplier().get(0);
			}
		}
		return null;
	}

	/**
	 * Gets the base classifier.
	 *
	 * @param me The model element | モデル要素
	 * @return UClassifier The base classifier | ベース分類子
	 */
	public static UClassifier getBaseClassifier(UModelElement me) {
		return getBaseClassifier(me, ProjectContext.projectModel.getProject().doc);
	}

	/**
	 * Finds the reporter element of an activity diagram.
	 *
	 * @param diagram The diagram | ダイアグラム
	 * @return UModelElement The reporter element | リポーター要素
	 */
	public static UModelElement findReporterElement(UDiagram diagram) {

		if (AtelierUtil.isActivityDiagram(diagram)) {
			UActivityDiagram d = (UActivityDiagram) diagram;
			UActivityGraph ag = (UActivityGraph) d.getStateMachine();
			List componentList = new ArrayList();
			UCompositeState top = (UCompositeState) ag.getTop();
			List components = top.getAllSubSubvertexes(componentList);

			for (int i = 0; i < components.size(); i++) {
				UModelElement currentComponent = (UModelElement) components.get(i);
				// Returns the first tagged reporter among all nested subvertices. A diagram that
				// is not an activity diagram yields null.
				if (isReporter(currentComponent)) {
					return currentComponent;
				}
			}
		}
		return null;
	}

	/**
	 * Checks if is the reporter.
	 *
	 * @param me The model element | モデル要素
	 * @return boolean Return true if reporter, false otherwise | trueを返します.リポーターの場合、それ以外の場合はfalse
	 */
	public static boolean isReporter(UModelElement me) {
		UTaggedValue reporter = SimpleModelElement.getTaggedValue(me, "jude.atlie.reporter");

		// Only an exact body of "true" counts. A missing tag counts as not a reporter.
		if (reporter != null && reporter.getValue().getBody().equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the linked classifier.
	 *
	 * @param me The model element | モデル要素
	 * @return UClassifier The linked classifier | リンクされた分類子
	 */
	public static UClassifier getLinkedClassifier(UModelElement me) {
		UDependency relation = findDependency(me);

		// Uses the first supplier of the first operation-link dependency. Null when there is none.
		if (relation != null) {
			return (UClassifier) relation.getSupplier().get(0);
		}
		return null;
	}

	/**
	 * Finds dependency.
	 *
	 * @param me The model element | モデル要素
	 * @return UDependency The dependency | 依存関係
	 */
	public static UDependency findDependency(UModelElement me) {

		List dependencyList = me.getClientDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			if (AtelierUtil.isOperationLink(u)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Gets the presentations of sources.
	 *
	 * @param svp The state vertex presentation | 状態頂点表現
	 * @return List The presentations of sources list | プレゼンテーションのソースリスト
	 */
	public static List getPresentationsOfSources(IStateVertexPresentation svp) {

		List asList = new ArrayList();
		UStateVertex v = (UStateVertex) svp.getModel();
		List incomingList = v.getIncomings();

		for (int i = 0; i < incomingList.size(); i++) {
			UTransition tran = (UTransition) incomingList.get(i);
			UStateVertex source = tran.getSource();

			if (AtelierUtil.isActionState(source)) {
				asList.addAll(source.getPresentations()); // add presentation
															// list
			}
		}
		return asList; // presentation list
	}

	/**
	 * Gets the base classifier operations.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return List The base classifier operations list | ベース分類子操作リスト
	 */
	public static List getBaseClassifierOperations(UStateVertex actionState) {
		return getActionOperations(getBaseClassifier((UModelElement) actionState));
	}

	/**
	 * Gets the action operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List The action operations list | アクション操作リスト
	 */
	public static List getActionOperations(UClassifier c) {

		List actionOps = new ArrayList();

		if (c != null) {
			List allOperations = c.getBehavioralFeatures();

			for (int i = 0; i < allOperations.size(); i++) {
				UOperation currentOperation = (UOperation) allOperations.get(i);

				if (AtelierUtil.isSynchronous((UModelElement) currentOperation)) {
					actionOps.add(currentOperation);
				}
			}
		}
		return actionOps;
	}

	/**
	 * Gets the activity graph of.
	 *
	 * @param op The operation | 操作
	 * @return UActivityGraph The activity graph | アクティビティグラフ
	 */
	public static UActivityGraph getActivityGraphOf(UOperation op) {

		// Only operations that pass the operation-link check can have a graph; a state without a
		// base operation has none. Of those, the first synchronous dependency whose first supplier
		// is an activity graph is used.
		if (op == null || !AtelierUtil.isOperationLink(op)) {
			return null;
		}
		List dependencyList = op.getClientDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			if (AtelierUtil.isSynchronous(u)) {
				Object o = u.getSupplier().get(0);

				if (o instanceof UActivityGraph) {
					UActivityGraph ag = (UActivityGraph) o;
					return ag;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the supplier classifier.
	 *
	 * @param me The model element | モデル要素
	 * @return UClassifier The supplier classifier | サプライヤ分類子
	 */
	public static UClassifier getSupplierClassifier(UModelElement me) {
		// Only option inputs have a supplier classifier. Any other element yields null.
		if (!AtelierUtil.isOptionInput(me)) {
			return null;
		}
		List dependencyList = me.getClientDependencys();

		for (int i = 0; i < dependencyList.size(); i++) {
			UDependency u = (UDependency) dependencyList.get(i);
			if (AtelierUtil.isUsageLink(u)) {
				Object o = u.getSupplier().get(0);

				if (o instanceof UClassifier) {
					UClassifier supplier = (UClassifier) o;
					return supplier;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the graphs of operations.
	 *
	 * @param c The classifier | 分類子
	 * @return List The graphs of operations list | 操作グラフリスト
	 */
	public static List getGraphsOfOperations(UClassifier c) {

		List agList = new ArrayList();
		List classifierOperations = getClassifierOperations(c);

		for (int i = 0; i < classifierOperations.size(); i++) {
			UOperation operation = (UOperation) classifierOperations.get(i);
			UActivityGraph ag = getActivityGraphOf(operation);
			// Added even when null, so the list stays index-aligned with
			// getClassifierOperations(c). An operation without a graph leaves a null entry.
			agList.add(ag);
		}
		return agList;
	}

	/**
	 * Gets the adjacent states.
	 *
	 * @param currentState The current action state | 現在のアクティビティノード
	 * @return List Adjacent states | 隣接アクティビティノード
	 */
	public static List getAdjacentStates(UStateVertex currentState) {

		List incomingList = currentState.getIncomings(); // 中で遷移
		List adjacentStateList = new ArrayList();

		// Predecessors come first, then successors. A state that is both appears twice, because
		// there is no deduplication.
		for (int i = 0; i < incomingList.size(); i++) {
			UTransition tran = (UTransition) incomingList.get(i);
			UStateVertex stateVertex = tran.getSource();

			if (stateVertex != null && AtelierUtil.isActionState(stateVertex)) {
				adjacentStateList.add(stateVertex);
			}
		}

		List outgoingList = currentState.getOutgoings(); // 外へ遷移

		for (int i = 0; i < outgoingList.size(); i++) {
			UTransition tran = (UTransition) outgoingList.get(i);
			UStateVertex stateVertex = tran.getTarget();

			if (stateVertex != null && AtelierUtil.isActionState(stateVertex)) {
				adjacentStateList.add(stateVertex);
			}
		}
		return adjacentStateList;
	}

	/**
	 * Checks whether an incoming transition comes from an action vertex.
	 *
	 * @param actionState The action state | アクティビティノード
	 * @return boolean Return true if such a source exists, false otherwise
	 */
	public static boolean hasInitialPredecessor(UActionState actionState) {

		List tranList;
		tranList = actionState.getIncomings();

		for (int i = 0; i < tranList.size(); i++) {
			UTransition tran = (UTransition) tranList.get(i);
			UStateVertex stateVertex = tran.getSource();

			// Returns true as soon as any incoming source is an action vertex.
			if (stateVertex != null && AtelierUtil.isActionVertex(stateVertex)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the activity graphs.
	 *
	 * @param doc The JomtEntityStore document | JomtEntityStore文書
	 * @return List The activity graphs list | アクティビティグラフのリスト
	 */
	public static List getActivityGraphs(JomtEntityStore doc) {

		List list = new ArrayList();
		List allDiagrams = ModelDiagrams.getClassifierList(doc);

		for (int i = 0; i < allDiagrams.size(); i++) {
			// Only entries that are activity graphs are kept from the document's classifier list.
			if (allDiagrams.get(i) instanceof UActivityGraph) {
				list.add(allDiagrams.get(i));
			}
		}
		return list;
	}

	/**
	 * Gets the diagram input elements.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @return List The diagram input elements list | ダイアグラム入力エレメントリスト
	 */
	public static List getDiagramInputElements(UActivityGraph ag) {

		UDiagram ud = ag.getDiagram();
		List inputElementList = new ArrayList();
		List members = ud.getPresentations();

		for (int i = 0; i < members.size(); i++) {
			UModelElement me = ((UPresentation) members.get(i)).getModel();

			if (AtelierUtil.isMustInput(me) || AtelierUtil.isOptionInput(me)) {
				// Several presentations can share one model element, so duplicates are skipped.
				// The first occurrence keeps its place.
				if (!inputElementList.contains(me)) {
					inputElementList.add(me);
				}
			}
		}
		return inputElementList;
	}

	/**
	 * Gets the diagram output elements.
	 *
	 * @param ag The activity graph | アクティビティグラフ
	 * @return List The diagram output elements list | ダイアグラム出力エレメントリスト
	 */
	public static List getDiagramOutputElements(UActivityGraph ag) {

		UDiagram ud = ag.getDiagram();
		List outputElementList = new ArrayList();
		List members = ud.getPresentations();

		for (int i = 0; i < members.size(); i++) {
			UModelElement me = ((UPresentation) members.get(i)).getModel();

			if (AtelierUtil.isInputPin(me) || AtelierUtil.isOutputPin(me) || AtelierUtil.isJointPin(me)
					|| AtelierUtil.isSubmitPin(me) || AtelierUtil.isRelatedPin(me)) {
				// Several presentations can share one model element, so duplicates are skipped.
				if (!outputElementList.contains(me)) {
					outputElementList.add(me);
				}
			}
		}
		return outputElementList;
	}

	/**
	 * Gets the transition ends.
	 *
	 * @param tran The transition | 遷移
	 * @return UStateVertex[] The transition ends array | 遷移終端配列
	 */
	public static UStateVertex[] getTransitionEnds(UTransition tran) {

		UStateVertex[] stateVerteces = new UStateVertex[2];
		UStateVertex startVertex = tran.getSource();
		UStateVertex endVertex = tran.getTarget();
		// These are not the transition's own ends. The method looks one step further out on each
		// side: index 0 is the source of the first transition entering the source, and index 1 is
		// the target of the first transition leaving the target. Either entry is null when there
		// is no such transition.
		stateVerteces[0] = getSourceOfFirstIncoming(startVertex);
		stateVerteces[1] = getTargetOfFirstOutgoing(endVertex);
		return stateVerteces;
	}

	/**
	 * Gets the source of first incoming.
	 *
	 * @param vertex The state vertex | 状態頂点
	 * @return UStateVertex The source of first incoming | 最初の入力のソース
	 */
	public static UStateVertex getSourceOfFirstIncoming(UStateVertex vertex) {

		List incomingList = vertex.getIncomings();
		if (!incomingList.isEmpty()) {
			UTransition tran = (UTransition) incomingList.get(0);
			return tran.getSource();
		}
		return null;
	}

	/**
	 * Gets the target of first outgoing.
	 *
	 * @param vertex The state vertex | 状態頂点
	 * @return UStateVertex The target of first outgoing | 最初の発信先
	 */
	public static UStateVertex getTargetOfFirstOutgoing(UStateVertex vertex) {

		List outgoingList = vertex.getOutgoings();
		if (!outgoingList.isEmpty()) {
			UTransition tran = (UTransition) outgoingList.get(0);
			return tran.getTarget();
		}
		return null;
	}

	/**
	 * Finds call dependency.
	 *
	 * @param operation The operation | 操作
	 * @param attribute The attribute | 属性
	 * @return UDependency The call dependency | コール依存関係
	 */
	public static UDependency findCallDependency(
			UOperation operation,
			UAttribute attribute) {
		List supplierList = attribute.getSupplierDependencys();

		for (int i = 0; i < supplierList.size(); i++) {
			UDependency depen = (UDependency) supplierList.get(i);
			UOperation op = (UOperation) depen.getClient().get(0);

			// The client is cast before the call-link check, so every supplier dependency of the
			// attribute must have an operation as its first client.
			if (AtelierUtil.isCallLink(depen) && op.equals(operation)) {
				return depen;
			}
		}
		return null;
	}

	/**
	 * Gets the operation usage list.
	 *
	 * @param op The operation | 操作
	 * @return List The operation usage list | 操作の使用リスト
	 */
	public static List getOperationUsageList(UOperation op) {

		List usageList = new ArrayList();
		List outgoingList = op.getClientDependencys();

		for (int i = 0; i < outgoingList.size(); i++) {
			UDependency u = (UDependency) outgoingList.get(i);
			if (AtelierUtil.isCallLink(u)) {
				usageList.add(u);
			}
		}
		return usageList;
	}

	/**
	 * Gets the first graph dependency.
	 *
	 * @param operation The operation | 操作
	 * @return UDependency The first graph dependency | 最初のグラフの依存関係
	 */
	public static UDependency getFirstGraphDependency(UOperation operation) {

		List graphDependencies = operation.getClientDependencys();

		for (int i = 0; i < graphDependencies.size(); i++) {
			UDependency graphDependency = (UDependency) graphDependencies.get(i);
			if (AtelierUtil.isSynchronous(graphDependency)) {
				// The first synchronous client dependency wins, in list order.
				return graphDependency;
			}
		}
		return null;
	}

	/**
	 * Gets the joint property expression.
	 *
	 * @param graphDependency The graph dependency | グラフの依存関係
	 * @param comment The comment | コメント
	 * @return String The joint property expression | 結合プロパティ式
	 */
	public static String getJointPropertyExpression(
			UDependency graphDependency,
			UComment comment) {

		JomtEntityStore doc = ProjectContext.projectModel.getProject().doc;
		List usageList = graphDependency.getSupplierDependencys();

		for (int i = 0; i < usageList.size(); i++) {
			UDependency usage = (UDependency) usageList.get(i);
			if (usage.getClient().get(0) == StateResolver.resolveCommentTarget(comment)) {
				SimpleDependency sUsage = new SimpleDependency(doc, usage);
				UTaggedValue taggedValue = sUsage.getTaggedValue("jude.atlie.joint_property_expression");
				if (taggedValue != null) {
					return taggedValue.getValue().getBody();
				}
			}
		}
		// Returns the empty string, not null, when no usage matches the comment's target or the
		// tag is absent.
		return "";
	}

	/**
	 * Gets the presentations for classifier.
	 *
	 * @param c The classifier | 分類子
	 * @return List The presentations for classifier list | 分類子のプレゼンテーションリスト
	 */
	public static List getPresentationsForClassifier(UClassifier c) {

		List presentationList = new ArrayList();

		// The call-link check comes first. Both branches use the first presentation of each state,
		// so every state must have one.
		if (AtelierUtil.isCallLink(c)) {
			List callActionStates = getRequiredInputElements(c);

			for (int i = 0; i < callActionStates.size(); i++) {
				UActionState callActState = (UActionState) callActionStates.get(i);
				Object presentation = callActState.getPresentations().get(0);
				presentationList.add(presentation);
			}
		} else if (AtelierUtil.isUsageLink(c)) {
			List usageActionStates = getOptionalInputElements(c);

			for (int i = 0; i < usageActionStates.size(); i++) {
				UActionState usageActState = (UActionState) usageActionStates.get(i);
				Object presentation = usageActState.getPresentations().get(0);
				presentationList.add(presentation);
			}
		}
		return presentationList;
	}

	/**
	 * Gets the pseudostate sources.
	 *
	 * @param pseudo The pseudostate | 疑似状態
	 * @return List The pseudostate sources list | 疑似状態ソースリスト
	 */
	public static List getPseudostateSources(UPseudostate pseudo) {

		List sources = new ArrayList();
		List incomingList = pseudo.getIncomings();

		for (int i = 0; i < incomingList.size(); i++) {
			UTransition incoming = (UTransition) incomingList.get(i);
			// Every incoming source is cast to an action state, so the pseudostate must be entered
			// only from action states.
			UActionState aState = (UActionState) incoming.getSource();
			sources.add(aState);
		}
		return sources;
	}

	/**
	 * Checks if is the forbidden name.
	 *
	 * @param name The name | 名前
	 * @return boolean Return true if forbidden name, false otherwise | trueを返します.禁止名の場合、それ以外の場合はfalse
	 */
	public static boolean isForbiddenName(String name) {
		String[] forbidPropStr = JudeResources.getProjectViewProps().resolveArrayProperty("projectview.property.forbid_names");

		for (int i = 0; i < forbidPropStr.length; i++) {
			// Exact, case-sensitive match. A null name never matches.
			if (forbidPropStr[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

}
