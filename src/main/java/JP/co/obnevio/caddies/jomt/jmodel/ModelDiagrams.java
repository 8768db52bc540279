/*
 * Static lookups over a project's entity store: packages, diagrams, classifiers, behaviors and
 * other elements found by name, by "::" path or by ID, mostly by walking the store's entity
 * iterator or a namespace's owned elements. Methods that work on the current project reach it
 * through ProjectContext.projectModel; most of them return null or an empty list when no project
 * is open. collectRelatedElements and getOwningPackages start from a set of selected elements and
 * gather everything they reference or that their diagrams show. They do this through a group of
 * mutually recursive private methods that share a behavior cache, the selection map and visited-ID
 * maps. findInconsistencies and findPresentationInconsistencies check ownership, association and
 * client/server links and return the entities that break them. The first, base, default and main
 * models are all derived from the first top-level user model under the project model.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERDataTypeProperty;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jutil.NoOpLogger;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UActor;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import JP.co.obnevio.caddies.uml.util.Searchable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.undo.StateEditable;

public class ModelDiagrams{
	/**
	 * One comparator instance, shared by every call, orders the sibling packages in
	 * getSortedSubPackages, so collectSubPackages lists children in the same order each time.
	 */
	private static final Comparator packageOrder =
		new PackageOrderComparator();
	
	/**
	 * ストアのプロジェクトモデル直下のパッケージのリストを返します。
	 */
	public static List findPackages(EntityStore store) {
		List result = new ArrayList();
		// getModel2 gives null for a store with no project model entry, so the store passed here
		// must hold one before its owned elements can be read.
		UModel model = ModelDiagrams.getModel2(store);
		for (Iterator iterator1 = model.getAllOwnedElements().iterator(); iterator1.hasNext();) {
			Object obj = iterator1.next();
			if (obj instanceof UPackage) {
				result.add(obj);
			}
		}

		return result;
	}
	
	/**
	 * Returns the first diagram among the package's owned elements, in ownership order. If the
	 * package owns none, the current project's ER diagram is returned instead, and that diagram
	 * need not belong to package1.
	 */
	public static UDiagram findDiagram(UPackage package1) {
		List list = package1.getOwnedElementOwnerships();
		for (int j = 0; j < list.size(); j++) {
			UElementOwnership elementOwnership = (UElementOwnership) list
					.get(j);
			UModelElement aElementOwnership = elementOwnership
					.getOwnedElement();
			if (aElementOwnership instanceof UDiagram) {
				return (UDiagram) aElementOwnership;
			}
		}

		// This fallback ignores package1 and depends only on the current project's main package.
		UERDiagram erDiagram = ModelDiagrams.getCurrentERDiagram();
		if (erDiagram != null) {
			return erDiagram;
		}
		return null;
	}

	/**
	 * ストアからパッケージのリストを返します。
	 *
	 * @param names
	 *            パッケージの名前、ネームスペース名を含みます。
	 * @return なければ空リスト
	 */
	public static List findPackagesByFullNames(EntityStore store,
			String names[]) {
		// Each name in turn is checked against every package in the store. A store package can
		// therefore appear once per name it matches, and the results follow the order of the
		// names, then the order of the store.
		NoOpLogger.logInfo("EntityAccessor:getPackages()");
		List packages = new ArrayList();
		boolean flag = true;
		for (int i = 0; i < names.length; i++) {
			String packageName = names[i];
			Iterator entities = store.getRoot().entityIterator();
			do {
				if (!entities.hasNext()) {
					break;
				}
				Object entity = entities.next();
				if (entity instanceof UPackage) {
					UPackage package1 = (UPackage) entity;
					if (isSearchableElement(package1)) {
						String parentName = package1.getParentName();
						// A package with an empty parent name is matched by its own name alone.
						// Otherwise the name is joined as parent "::" name, so a package "sub"
						// under "Model" must be asked for as "Model::sub".
						String packageFullName = (parentName.equals("")) ? package1
								.getSearchableNameString()
								: (new StringBuilder()).append(parentName)
										.append("::").append(
												package1
														.getSearchableNameString())
										.toString();
						// flag stays true throughout, so the comparison is always the
						// case-sensitive branch of namesEqual.
						if (namesEqual(packageFullName, packageName, flag)) {
							packages.add(package1);
						}
					}
				}
			} while (true);
		}

		NoOpLogger.logWarn("EntityAccessor:getPackages()");
		return packages;
	}

	/**
	 * When flag is false, both names are upper-cased first, so "Model::a" and "MODEL::A" are
	 * equal. When flag is true, the strings must match exactly.
	 */
	private static boolean namesEqual(String s, String s1, boolean flag) {
		String s2 = s;
		String s3 = s1;
		if (!flag) {
			s2 = s.toUpperCase();
			s3 = s1.toUpperCase();
		}
		return s2.equals(s3);
	}

	/**
	 * Messages whose first presentation is a termination presentation are never searchable. Every
	 * other object is decided by its own isSearchable, so obj must implement Searchable or the
	 * cast fails.
	 */
	private static boolean isSearchableElement(Object obj) {
		if (obj instanceof UMessage) {
			UMessage message = (UMessage) obj;
			List presentations = message.getPresentations();
			if (presentations.size() != 0
					&& (presentations.get(0) instanceof ITerminationPresentation)) {
				return false;
			}
		}
		return ((Searchable) obj).isSearchable();
	}

	/**
	 * ルート名前空間を取得します。
	 *
	 * @param store
	 *            JudeEntityStore
	 * @return ルート名前空間を返します。
	 */
	public static UModel getModel2(EntityStore stroe2) {
		// The parameter may be null, which gives null. Otherwise the answer depends only on the
		// store's root, as worked out by getModelOf.
		if (stroe2 == null) {
			return null;
		}
		return getModelOf(stroe2.getRoot());
	}

	public static UModel getModelOf(EntityRoot root) {
		if (root == null) {
			return null;
		}
		try {
			// The project model is the root entry stored under the key "ProjectModel". A root that
			// reports it as a bad entity yields null rather than an exception.
			return (UModel) root.getEntry("ProjectModel");
		} catch (BadEntityException ex) {
			return null;
		}
	}

	/**
	 * カレントモデルを取得します。
	 *
	 * @return カレントモデルを返します。モデルが存在しない場合はnullを返します。
	 */
	public static UModel getCurrentModel() {
            // Both the project model and its current project must exist. Without either, null is
            // returned and the current document store is never touched.
            if(ProjectContext.projectModel != null 
                    && ProjectContext.projectModel.getCurrentProject() != null) {
                return getModel2(ProjectContext.projectModel.getCurrentProject().doc);
            } else {
                return null;
            }
	}

	/**
	 * 指定した文書のパッケージのリストを返します。
	 *
	 * @param index
	 * @return 指定された文書のパッケージのリスト
	 */
	public static List getPackagesAt(int index) {

		// A missing store gives null rather than an empty list, so callers must tell "no document"
		// apart from "no packages". Packages at every depth are included, in store iteration
		// order.
		List pkgList = new ArrayList();

		EntityStore store = getDocumentStore(index);
		if (store == null) {
			return null;
		}

		Iterator it = store.iterateEntities();

		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UPackage) {
				pkgList.add(o);
			}
		}
		return pkgList;
	}

	/**
	 * 指定した文書のモデル以下の全パッケージのリストを返します。
	 *
	 * @param index
	 * @return リスト
	 */
	public static List getAllPackagesAt(int index) {
		// The tree starts at the document's project model. collectSubPackages adds whatever it is
		// given as the first entry, even null.
		EntityStore store = getDocumentStore(index);
		UModel model = getModel2(store);
		return collectSubPackages(model);
	}

	/**
	 * Depth-first listing: the given package comes first, then each sorted child. Descent
	 * continues below each child, except that models DfdChecks.isTopLevelModel accepts are listed
	 * but their contents are not walked.
	 */
	private static List collectSubPackages(UPackage parent) {

		List allPackages = new ArrayList();
		allPackages.add(parent);

		List packageList = getSortedSubPackages(parent);
		for (Iterator it = packageList.iterator(); it.hasNext();) {
			UPackage subPackage = (UPackage) it.next();
			allPackages.add(subPackage);

			if (subPackage instanceof UModel) {
				UModel model = (UModel) subPackage;
				if (DfdChecks.isTopLevelModel(model)) {
					continue;
				}
			}
			List subSubPackages = collectSubPackages(subPackage);
			allPackages.addAll(subSubPackages);
		}
		return allPackages;
	}

	/**
	 * Only UPackage owned elements are kept, so classifiers and diagrams are skipped. A null
	 * parent gives an empty sorted list.
	 */
	private static List getSortedSubPackages(UPackage parent) {
		List packageList = new ArrayList();

		if (parent != null) {
			List subEntities = parent.getAllOwnedElements();
			for (Iterator it = subEntities.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof UPackage) {
					packageList.add(obj);
				}
			}
		}
		Collections.sort(packageList, packageOrder);
		return packageList;
	}

	/**
	 * 指定された文書ストアを返します。
	 */
	public static EntityStore getDocumentStore(int index) {
		// index is handed straight to the project model, so it must be a valid project index
		// there.
		return ProjectContext.projectModel.getProject(index).doc;
	}

	/**
	 * ストアに含まれる UPackage のリストを返します。
	 *
	 * @return リスト
	 */
	public static List getPackages2(EntityRoot root) {
		// Every UPackage entity under the root is returned, nested ones and models included (a
		// UModel is used as a UPackage elsewhere in this class), in iterator order.
		List list = new ArrayList();
		Iterator it = root.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UPackage) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * ストアに含まれる USubactivityState のリストを返します。
	 *
	 * @return リスト
	 */
	public static List getSubactivityStates(EntityRoot root) {

		List list = new ArrayList();
		Iterator it = root.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof USubactivityState) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * 指定されたパッケージのリストの名前とネームスペース名をつなげた文字列の配列を返します。
	 *
	 * @param packages
	 *            パッケージのリスト
	 * @return 名前の配列
	 */
	public static String[] getFullNames(List packages) {
		// The array always has one slot per list entry. Entries that are not packages leave their
		// slot null, so a list [pkg, diagram] gives [full name of pkg, null].
		if (packages == null || packages.isEmpty()) {
			return new String[0];
		}

		String[] result = new String[packages.size()];
		for (int i = 0; i < packages.size(); i++) {
			Object elem = packages.get(i);
			if (elem instanceof UPackage) {
				UPackage pkg = (UPackage) elem;
				result[i] = pkg.getFullName();
			}
		}

		return result;
	}

	/**
	 * 指定されたエンティティのリストのバージョンの配列を返します。
	 *
	 * @param entities
	 * @return バージョンのリスト
	 */
	public static int[] getVersions(List entities) {
		// Null or empty input gives null, not an empty array. Entries that are not UElements keep
		// the default 0 in their slot.
		int[] result = null;

		if (entities != null && entities.size() > 0) {
			result = new int[entities.size()];
			for (int i = 0; i < entities.size(); i++) {
				Object pkg = entities.get(i);
				if (pkg instanceof UElement) {
					result[i] = ((UElement) pkg).getVersion();
				}
			}
		}
		return result;
	}


	/**
	 * 指定したモデル要素を含むパッケージを検索します。
	 * @param packages ストア内のパッケージ
	 * @param content 指定したモデル要素
	 * @return パッケージ
	 *
	 */
	private static UPackage findOwningPackageFromList(List packages,
			UElement content) {
		// pkgList must hold state machines whenever content may be a state vertex, because
		// findVertexContainer casts each entry.
		return findOwningPackage(packages, content);
	}

	/**
	 * 指定したモデル要素を含むパッケージを検索します。
	 *
	 * @param root ストアのルートエンティティ
	 * @param content 指定したモデル要素
	 * @return パッケージ
	 *
	 */
	public static UPackage findOwningPackageIn(EntityRoot root,
			UElement content) {
		// The behaviors under the project model serve as the state-machine list that
		// findVertexContainer searches for top states.
		return findOwningPackage(getAllBehaviors(root), content);
	}

        public static UPackage findOwningPackageInList(EntityRoot root,
                        List packages, UElement content){
            // root is not read; the search depends only on the given list and element.
            return findOwningPackage(packages, content);
        }
        
	/**
	 * 指定したモデル要素を含むパッケージを検索します。
	 *
	 * @param pkgList
	 *            ストア内のパッケージ
	 * @param content
	 *            指定したモデル要素
	 * @return パッケージ
	 */
	public static UPackage findOwningPackage(List pkgList, UElement content) {
		// The search walks up one container at a time until it reaches a package. For example, an
		// operation in class C in package P has namespace C, which is not a package, so the call
		// recurses on C and returns P. Null is returned when the chain ends with no package on it.
		UPackage owningPackage = null;

		UElement namespace = null;
		// State vertices are placed through findVertexContainer instead of their XMI namespace, so
		// a top state resolves to its owning state machine.
		if (content instanceof UStateVertex) {
			namespace = findVertexContainer(pkgList, (UStateVertex) content);
		} else {
			namespace = content.getXMINamespace();
		}

		if (namespace != null) {
			if (namespace instanceof UPackage) {
				owningPackage = (UPackage) namespace;
			} else {
				owningPackage = findOwningPackage(pkgList, namespace);
			}
		}

		return owningPackage;
	}

	/**
	 * A vertex with a container returns that container. A vertex without one is matched by
	 * identity against each machine's top state, and null is returned if it is no machine's top.
	 * Every entry of pkgList is cast to UStateMachine.
	 */
	private static UElement findVertexContainer(List pkgList, UStateVertex vertex) {
		if (vertex.getContainer() == null) {
			for (Iterator it = pkgList.iterator(); it.hasNext();) {
				UStateMachine owner = (UStateMachine) it.next();
				if (vertex == owner.getTop()) {
					return owner;
				}
			}
		}else{
			UElement container = vertex.getContainer();
			return container;
		}
		return null;
	}

	/**
	 * 指定されたストアのモデル以下の振る舞いのリストを返します。
	 *
	 * @param store
	 *            ストア
	 * @return 振る舞いのリスト。なければ空リスト
	 */
	public static List getClassifierList(EntityStore store) {
		// The result is getAllBehaviors of the store's root: the behaviors of the project model
		// and of every element below it.
		return getAllBehaviors(store.getRoot());
	}
	
	/**
	 * Classifiers with an owned template signature are appended. The search descends into every
	 * classifier, whether or not it is a template, and into every package. The same list is
	 * returned, so results accumulate across calls that share it.
	 */
	public static List collectTemplateClassifiers(UNamespace root, List list) {
	    List ownedElements = root.getAllOwnedElements();
	    for(Iterator it = ownedElements.iterator();it.hasNext();){
	        UModelElement element = (UModelElement)it.next();
	        if(element instanceof UClassifier){
	            if(((UClassifier)element).getOwnedTemplateSignature() != null){
	                list.add(element);
	            }
	            
	            collectTemplateClassifiers((UClassifier)element, list);
	        }else if(element instanceof UPackage){
	            collectTemplateClassifiers((UNamespace)element, list);
	        }
	    }
	    
	    return list;
	}

	/**
	 * 指定されたストアに含まれるクラスのリストを返します。
	 * @param store
	 *            ストア
	 * @return クラスのリスト。なければ空リスト
	 */
	public static List getNestedClassifiers(EntityStore store) {
		// Unlike collectClassifiers, collectNestedClassifiers does not enter packages. Only
		// classifiers owned by the model itself, and the classifiers nested inside them, are
		// listed.
		List list = new ArrayList();
		collectNestedClassifiers(getModel2(store), list);
		return list;
	}
	
	/**
	 * Every UClassifier in the store is filtered by type. Use cases, subsystems, actors and
	 * artifacts are dropped. Plain UClass instances are dropped unless they are association
	 * classes. The remaining kinds listed below, and those the DfdChecks tests reject, are dropped
	 * too. A null store gives an empty list.
	 */
	public static List getUserClassifiers(EntityStore store) {
		List result = new ArrayList();

		if (store != null) {
			Iterator iterator = store.iterateEntities();
			while (iterator.hasNext()) {
				Object elem = iterator.next();
				if (elem instanceof UClassifier) {
					UClassifier cls = (UClassifier) elem;
					if (!(cls instanceof UUseCase) && !(cls instanceof USubsystem) && !(cls instanceof UActor) && !(cls instanceof UArtifact)) {
						// Passes a classifier that is not a UClass, or one that is an association
						// class.
						if (!(cls instanceof UClass) || cls instanceof UAssociationClass) {
							if (!(cls instanceof UClassifierInState) && //State Machine のStateは除外
									!(cls instanceof UClassifierRole) && //Collaboration のClassifierRoleは除外
									!(cls instanceof UComponent) &&
									!(cls instanceof UDataType) &&
									!(cls instanceof UInterface) &&
									!(cls instanceof UNode) &&
									!(cls instanceof USignal) &&
									!(cls instanceof EREntity) &&
									!DfdChecks.isSpecialClassifier(cls) &&
									!DfdChecks.isHiddenClassifier(cls) &&
									!DfdChecks.isDataTypeClassifier(cls) &&
									!DfdChecks.isExcludedClassifier(cls)) {
								result.add(cls);
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 名前空間以下のクラス及びインターフェイスと同等な要素のリストを返します。
	 *
	 * @param ns
	 *            名前空間
	 * @param list
	 *            リスト
	 */
	private static void collectNestedClassifiers(UNamespace ns, List list) {
		// Pre-order: each classifier is added before the classifiers nested in it. Non-classifier
		// owned elements, packages included, are skipped along with their contents.
		List classifiers = ns.getAllOwnedElements();
		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if (me instanceof UClassifier) {
				list.add(me);
				//nested
				collectNestedClassifiers((UClassifier)me, list);
			}
		}
	}

	/**
	 * 指定した名前を持つ名前空間を返します。存在しないなら null を返します。
	 *
	 * @param root
	 *            ルート名前空間
	 * @param otherRoot
	 *            検索する名前空間
	 * @return 検索された名前空間
	 */
	public static UNamespace findNamespaceByName(UNamespace root,
			String otherRoot) {
		// The first owned element that is a namespace with exactly this name is returned, in
		// owned-element order. A classifier is a namespace too, as the casts in
		// collectNestedClassifiers show, so it can match.
		List namespaces = root.getAllOwnedElements();
		for (Iterator it = namespaces.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if ((me instanceof UNamespace) && ((UNamespace) me).getNameString().equals(otherRoot)) {
				return (UNamespace) me;
			}
		}

		return null;
	}

	/**
	 * 指定した名前を持つ名前空間を返します。
	 * プロジェクトに存在するモデルの中からカレントモデルを除く指定された名前のモデルを返します。存在しないなら null を返します。
	 *
	 * @param root
	 *            ルート名前空間
	 * @param otherRoot
	 *            検索する名前空間
	 * @return 検索された名前空間
	 */
	public static UNamespace findOtherNamespaceByName(UNamespace root,
			String otherRoot) {
		// Same as findNamespaceByName, but the current project's first model is skipped even when
		// its name matches. getCurrentFirstModel is evaluated again for each namespace whose name
		// matches.
		List namespaces = root.getAllOwnedElements();
		for (Iterator it = namespaces.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if ((me instanceof UNamespace)
					&& ((UNamespace) me).getNameString().equals(otherRoot)
					&& (me != getCurrentFirstModel())) {
				return (UNamespace) me;
			}
		}

		return null;
	}
	

	/**
	 * 指定した名前を持つパッケージを返します。存在しないなら null を返します。
	 *
	 * @param root
	 *            ルート名前空間
	 * @param pkgName
	 *            検索するパッケージの名前
	 * @return 検索されたパッケージ
	 */
	public static UPackage findPackageByName(UNamespace root, String pkgName) {
		// Name matching is exact and case-sensitive. When several packages share a name, the first
		// in owned-element order wins.
		List packages = root.getAllOwnedElements();
		for (Iterator it = packages.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if ((me instanceof UPackage) && ((UPackage) me).getNameString().equals(pkgName)) {
				return (UPackage) me;
			}
		}

		return null;
	}

	/**
	 * 指定されたモデルの直下のパッケージの中から最初のメインパッケージを返します。
	 * @param ownedModel 検索するモデル要素
	 * @return パッケージ
	 */
	public static UPackage findMainPackage(UModel ownedModel){
		// The first owned package that DfdChecks.isMainPackage accepts is returned. A null model
		// gives null.
		if (ownedModel == null) {
			return null;
		}
		List packages = ownedModel.getAllOwnedElements();
		for (Iterator it = packages.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if ((me instanceof UPackage) && DfdChecks.isMainPackage((UPackage)me)) {
				return (UPackage) me;
			}
		}
		return null;

	}
	/**
	 * 指定した名前を持つクラス(インターフェイス)を返します。存在しないなら null を返します。
	 *
	 * @param name
	 *            クラス(インターフェイス)の名前
	 * @return 検索されたクラス(インターフェイス)
	 */
	public static UClassifier findClassifierByName(String name) {

            // The whole current project model is searched, packages and nested classifiers
            // included. A classifier matches by its own name, or, if it has a template binding, by
            // its template-argument string from JomtUtil. The first match in pre-order is
            // returned.
            if(ProjectContext.projectModel == null 
                    || ProjectContext.projectModel.getCurrentProject() == null) {
                return null;
            }

            JomtEntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
            if (store == null) {
                return null;
            }
            UModel current = ModelDiagrams.getModel2(store);
            List cs = new ArrayList();
            collectClassifiers(current, cs);
            for (Iterator it = cs.iterator(); it.hasNext();) {
                UClassifier cls = (UClassifier) it.next();
                if (cls.getNameString().equals(name) || (ClassifierUtil
                                .hasTemplateBinding(cls) && JomtUtil.getTemplateArguments(cls).equals(
                                                name))) {
                    return cls;
                }
            }

            return null;
	}

	/**
	 * 指定した名前空間以下のクラス及びインターフェイスと同等な要素のリストを返します。
	 *
	 * @param ns
	 *            名前空間
	 * @param list
	 *            リスト
	 */
	private static void collectClassifiers(UNamespace ns, List list) {
		// Pre-order walk that, unlike collectNestedClassifiers, also enters packages. It collects
		// every classifier reachable through packages and through classifiers nested in
		// classifiers.
		List classifiers = ns.getAllOwnedElements();
		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if (me instanceof UClassifier) {
				list.add(me);
				collectClassifiers((UClassifier) me, list);
			} else if (me instanceof UPackage) {
				collectClassifiers((UPackage)me, list);
			}
		}
	}

	/**
	 * 指定したパッケージのネームスペース以下にある指定した名前を持つクラスを返します。 存在しないなら
	 * <code>null</code>を返します。
	 *
	 * @param ns
	 *            ネームスペース
	 * @param className
	 *            検索するClassifierの名前
	 * @return 検索されたClassifierを返します。なければnullを返します。
	 */
	public static UClassifier findClassifierInNamespace(UNamespace ns,
			String className) {
		// Only classifiers owned by ns are checked, with no descent. Data-type-like and excluded
		// classifiers, use cases, nodes and components never match, even when their name does.
		if (ns == null || className == null) {
			return null;
		}
		List classifiers = ns.getAllOwnedElements();
		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if ((me instanceof UClassifier)) {
				UClassifier cls = (UClassifier)me;
				if(cls.getNameString().equals(className)
						&& !DfdChecks.isExcludedClassifier(cls)
						&& !DfdChecks.isDataTypeClassifier(cls)
						&& !(cls instanceof UUseCase)
						&& !(cls instanceof UNode)
						&& !(cls instanceof UComponent)){
					return (UClassifier)me;
				}
			}
		}
		return null;
	}
	
	/**
	 * 現在の文書ストアに含まれるパッケージのネームスペース以下のClassifierを検索します。 存在しないなら<code>null</code>を返します。
	 * @param pkgName ネームスペース
	 * @param className 検索するClassifierの名前
	 * @return 検索されたClassifierを返します。なければnullを返します。
	 */
	public static UClassifier findClassifierInStore(String pkgName, String className){
	    // pkgName is a full "::" path that must begin with the project model's name, as
	    // findPackageByPath requires. An unknown path gives a null package, and
	    // findClassifierInNamespace then returns null.
	    if(ProjectContext.projectModel == null 
            || ProjectContext.projectModel.getCurrentProject() == null) {
            return null;
        }
        
        JomtEntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
        if (store == null) {
            return null;
        }
        
		UPackage pkg = findPackageByPath(store.getRoot(), pkgName);
		return findClassifierInNamespace(pkg, className);

	}

	/**
	 * The walk starts at the root's project model and goes depth-first through every namespace. It
	 * therefore needs a root that holds a project model.
	 */
	public static List getAllBehaviors(EntityRoot root) {
		ArrayList list = new ArrayList();
		collectBehaviors(getModelOf(root), list);
		return list;
	}

	/**
	 * The first entity in iterator order whose ID equals id is returned. The three branches are
	 * exclusive, so an object that is both a model element and a presentation is only checked as a
	 * model element. Unlike findElementOrPresentationById, presentations are recognised by the
	 * UPresentation class.
	 */
	public static IExObservable findElementById(EntityRoot root, String id) {
		Iterator it = root.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UModelElement) {
				UModelElement me = (UModelElement) o;
				if (me.getId().equals(id)) {
					return me;
				}
			} else if (o instanceof UPresentation) {
				UPresentation p = (UPresentation) o;
				if (p.getId().equals(id)) {
					return p;
				}
			} else if (o instanceof UTaggedValue) {
				UTaggedValue tv = (UTaggedValue) o;
				if (tv.getId().equals(id)) {
					return tv;
				}
			}
		}
		return null;
	}
	
	/**
	 * 指定したリソース内の、IDが一致するUModelElement、IUPresentation、UTaggedValueを返します。
	 */
	public static IExObservable findElementOrPresentationById(EntityRoot root, String id) {
		// The three checks are separate ifs against IUPresentation, so any presentation
		// implementing the interface is found. An object passing more than one check is returned
		// by the first check it meets.
		Iterator it = root.entityIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof UModelElement) {
				UModelElement me = (UModelElement) o;
				if (me.getId().equals(id)) {
					return me;
				}
			}
			if(o instanceof IUPresentation){
				IUPresentation p = (IUPresentation) o;
				if(p.getId().equals(id)){
					return p;
				}
			}
			if (o instanceof UTaggedValue) {
				UTaggedValue tv = (UTaggedValue) o;
				if (tv.getId().equals(id)) {
					return tv;
				}
			}
		}
		return null;
	}

	/**
	 * Each element's behaviors are added before its owned elements are walked, so a namespace's
	 * behaviors come before those of its children. Null or empty behavior lists add nothing.
	 */
	private static void collectBehaviors(UModelElement element, List list) {
		List behaviors = element.getBehavior();
		if (behaviors != null && !behaviors.isEmpty())
			list.addAll(behaviors);
		if (element instanceof UNamespace) {
			Iterator iterator = ((UNamespace) element).getAllOwnedElements()
					.iterator();
			while (iterator.hasNext())
				collectBehaviors((UModelElement) iterator.next(), list);
		}
	}

	/** 検索対象のエンティティ */
	private static List cachedPackages = null;
	/** エンティティをキャッシュに読み込み済みか */
	private static boolean cacheLoaded = false;

	/**
	 * 検索対象のコンテナをクリアします。
	 *
	 */
	private static void clearPackageCache() {
		// The next loadCachedPackages call recomputes the behavior list from whatever root it is
		// given.
		cachedPackages = null;
		cacheLoaded = false;
	}

	/**
	 * Returns the cached behavior list, computed from this store on first use after a clear.
	 */
	private static List getCachedPackages(EntityStore store) {
		return loadCachedPackages(store.getRoot());
	}
	/**
	 * コンテナから振る舞いを検索し、結果をリストにして返します。
	 *
	 * @param root
	 *            コンテナのルート
	 * @return 検索結果
	 */
	private static List loadCachedPackages(EntityRoot root) {
		// The cache is not keyed by root. Once loaded, the same list is returned for any root
		// until clearPackageCache runs, which is why collectRelatedElements clears it before and
		// after its traversal.
		if (!cacheLoaded) {
			cachedPackages = getAllBehaviors(root);
			cacheLoaded = true;
		}
		return cachedPackages;
	}

	/**
	 * 指定したコンテナのエンティティから指定したパスを持つパッケージを返します。
	 *
	 * @param root
	 *            コンテナ
	 * @param pkgPath
	 *            パッケージのパス
	 * @return 検索されたパッケージを返します。なければnullを返します。
	 */
	public static UPackage findPackageByPath(EntityRoot root, String pkgPath) {
		// The path is absolute. For example, "Model::a::b" checks that the project model is named
		// "Model", then finds child package "a" under it and child "b" under a. A path of just
		// "Model" returns the project model. A first segment other than the model's name, or any
		// missing step, gives null.
		if (root == null || pkgPath == null) {
			return null;
		}

		String path[] = pkgPath.split("::");
		UPackage cur = getModelOf(root);
		if (path == null || path.length == 0 || cur == null
				|| !cur.getNameString().equals(path[0])) {
			return null;
		}
		// Each step re-checks cur's name and then moves to the child named by the next segment. A
		// null child makes the next check return null, and a null at the last step is returned as
		// is.
		for (int i = 0; i < path.length - 1; i++) {
			if (cur == null || !cur.getNameString().equals(path[i])) {
				return null;
			}
			cur = findChildPackage(cur, path[i + 1]);
		}

		return cur;
	}

	/**
	 * Only UPackage owned elements with exactly this name match. The first one in owned-element
	 * order is returned.
	 */
	private static UPackage findChildPackage(UPackage pkg, String name) {
		List classifiers = pkg.getAllOwnedElements();
		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof UPackage) {
				UPackage childPkg = (UPackage) obj;
				if (childPkg.getNameString().equals(name)) {
					return childPkg;
				}
			}
		}
		return null;
	}

	/**
	 * 指定された名前及び名前空間を持つパッケージのリストをストアから検索し、結果リストを返します。
	 *
	 * @param root
	 *            ストアのルートエンティティ
	 * @param pkgNames
	 *            パッケージの名前、名前空間を含みます。
	 * @return 検索されたパッケージのリストを返します。
	 *
	 */
	public static List findPackagesByPaths(EntityRoot root, String[] pkgNames) {
		// Each path is resolved independently. Paths that resolve to nothing are skipped, so the
		// result can be shorter than the input but keeps its order.
		List packages = new ArrayList();

		for (int i = 0; i < pkgNames.length; i++) {
			UPackage pkg = findPackageByPath(root, pkgNames[i]);
			if (pkg != null) {
				packages.add(pkg);
			}
		}

		return packages;
	}

	/**
	 * 指定されたストアから指定したIDを持つパッケージのリストを返します。
	 *
	 * @param root
	 *            ストアのルートエンティティ
	 * @param pkgId
	 *            パッケージのIDの配列
	 * @return 検索されたパッケージのリストを返します。なければ空リスト
	 *
	 */
	public static List findPackagesById(EntityRoot root, String[] pkgId) {
		// The ID map is built once for all lookups. Unknown IDs are skipped, and an ID listed
		// twice adds its package twice.
		List packages = new ArrayList();
		Map packageMap = mapPackagesById(root);

		for (int i = 0; i < pkgId.length; i++) {
			if (packageMap.containsKey(pkgId[i])) {
				packages.add(packageMap.get(pkgId[i]));
			}
		}

		return packages;
	}

	/**
	 * 指定されたストアからパッケージのマップを返します。
	 *
	 * @param root
	 *            ストアのルートエンティティ
	 * @return UPackageのIDをキーにしてUPackageのマップを返します。なければ空マップ
	 *
	 */
	private static Map mapPackagesById(EntityRoot root) {

		// If two packages share an ID, the later one in iterator order replaces the earlier one.
		Map packageMap = new HashMap();

		Iterator i = root.entityIterator();
		while (i.hasNext()) {
			Object entity = i.next();
			if (entity instanceof UPackage) {
				UPackage pkg = (UPackage) entity;
				packageMap.put(pkg.getId(), pkg);
			}
		}
		return packageMap;
	}

	/**
	 * 指定されたストアから指定したIDを持つパッケージを返します。
	 *
	 * @param root
	 *            ストアのルートエンティティ
	 * @param id
	 *            パッケージのID
	 * @return 指定したIDを持つパッケージを返します。なければnullを返します。
	 *
	 */
	public static UPackage findPackageById(EntityRoot root, String id) {
		// Scans the store entity by entity and stops at the first package with the ID; nothing is
		// cached between calls.
		Iterator i = root.entityIterator();
		while (i.hasNext()) {
			Object entity = i.next();
			if (entity instanceof UPackage) {
				UPackage pkg = (UPackage) entity;
				if (pkg.getId().equals(id)) {
					return pkg;
				}
			}
		}
		return null;
	}

	/**
	 * 自分自身以外に指定された alias を持つモデル要素が存在するか否かを返します。
	 *
	 * @param store
	 *            JudeEntityStore
	 * @param alias
	 *            エイリアス文字列
	 * @param me
	 *            自分自身
	 * @return 存在すれば true、しなければ false を返します。
	 */
	public static boolean hasOtherElementWithAlias(EntityStore store,
			String alias, UModelElement me) {
		// An element counts only if it is not me (compared by identity), carries an "alias" tagged
		// value, and that value's body is non-empty and equal to alias. An empty alias therefore
		// never matches.
		Iterator it = store.iterateEntities();
		do {
			if (!it.hasNext()) {
				break;
			}
			Object obj = it.next();
			if (obj instanceof UModelElement) {
				UModelElement otherMe = (UModelElement) obj;

				UTaggedValue alias2 = otherMe.getTaggedValue("alias");
				if (alias2 != null
						&& otherMe != me
						&& !(alias2.getValue().getBody().length() == 0)
						&& (alias2.getValue().getBody().equals(alias))) {
					return true;
				}
			}
		} while (true);
		return false;
	}

	/**
	 * マトリクス図のリストを取得します。
	 * 
	 */
	public static List getMatrixDiagrams() {
		// The current project's diagrams are filtered down to matrix diagrams. Without a current
		// project, an empty list is returned.
		List diagrams = new ArrayList();
                
                if(ProjectContext.projectModel == null 
                        || ProjectContext.projectModel.getCurrentProject() == null) {
                    return diagrams;
                }
		List list = getDiagramList(ProjectContext.projectModel.getCurrentProject().doc);
		for (int i = 0; i < list.size(); i++) {
			UDiagram diagram = (UDiagram) list.get(i);
			if (diagram instanceof UMatrixDiagram) {
				diagrams.add(diagram);
			}
		}
		return diagrams;
	}

	/**
	 * 図のリストを取得します。
	 */
	public static List getDiagrams() {
                // With no current project, an empty list is returned rather than null.
                if(ProjectContext.projectModel == null 
                        || ProjectContext.projectModel.getCurrentProject() == null) {
                    return new ArrayList();
                }
		return getDiagramList(ProjectContext.projectModel.getCurrentProject().doc);
	}

	/**
	 * 図のリストを取得します。
	 */
	public static List getDiagramList(EntityStore store) {
		// A null store gives an empty list. Otherwise every UDiagram under the root is returned,
		// in iterator order.
		if (store != null) {
			return getDiagramsOf(store.getRoot());
		}
		return new ArrayList();
	}

	/**
	 * 指定されたRoot以下の図のリストを取得します。
	 */
	public static List getDiagramsOf(EntityRoot entityRoot) {
		List list = new ArrayList();
		if (entityRoot == null) {
			return list;
		}

		Iterator i = entityRoot.entityIterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof UDiagram) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * A null store gives an empty list. Otherwise every USequenceDiagram entity is returned, in
	 * iterator order.
	 */
	public static List getSequenceDiagrams(EntityStore store) {
		List list = new ArrayList();
		if (store != null) {
			Iterator iter = store.iterateEntities();
			for (; iter.hasNext();) {
				Object obj = iter.next();
				if (obj instanceof USequenceDiagram){
					list.add(obj);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the top states of the state machines under the given root.
	 *
	 */
	public static Collection getTopStates(EntityRoot root) {
		//	use Set for it make a retuned Collection
		// only contains distinct elements
		Collection topStates = new HashSet();
		// Every behavior under the project model is cast to UStateMachine, so all behaviors there
		// must be state machines. Machines without a top state add nothing, and the set removes
		// repeated tops.
		for (Iterator it = getAllBehaviors(root).iterator(); it.hasNext();) {
			UStateMachine sm = (UStateMachine) it.next();
			UState state = sm.getTop();
			if (state != null) {
				topStates.add(state);
			}
		}
		return topStates;
	}

	/**
	 * The top-state set is rebuilt on every call, so a loop over many parts rebuilds it once per
	 * part.
	 */
	public static boolean isTopState(EntityRoot root, Object part) {
		return part instanceof UState
				&& getTopStates(root).contains(part);
	}

	/**
	 * 指定されたモデルの含まれるパッケージを返します。
	 *
	 * @param project
	 * @param model
	 * @param exclusions
	 * @return 指定されたモデルの含まれるパッケージのリスト
	 */
	public static List getOwningPackages(Project project, List model,
			List exclusions){
		// Each related element maps to itself if it is a package, or else to its owning package
		// found with the behavior list. A package is added only once and never if it is in
		// exclusions. exclusions may have grown during collectRelatedElements, so that growth
		// affects this check.
		List owningPackages = new ArrayList();

		List relatedElements = collectRelatedElements(project, model, exclusions);
		List packageList = getClassifierList(project.doc);

		for (Iterator iter = relatedElements.iterator(); iter.hasNext();) {
			Object o = iter.next();
			UPackage owner = o instanceof UPackage ? (UPackage)o :
				findOwningPackage(packageList, (UElement) o);
			if (owner != null && !(owningPackages.contains(owner)) &&
					!exclusions.contains(owner)) {
				owningPackages.add(owner);
			}
		}
		return owningPackages;
	}

	/**
	 * 指定されたモデルに関連する要素のリストを返します。
	 *
	 * @param project
	 * @param model
	 * @param exclusions
	 * @return 関連する要素のリスト
	 */
	public static List collectRelatedElements(Project project, List model,
			List exclusions) {
		// model holds the selected starting elements and exclusions the elements treated as
		// already selected. Referenced elements go into related. Elements found inside selected
		// packages are added to exclusions itself through visitElement, so the caller's list
		// grows.
		List related = new ArrayList();

		// Clearing first makes getCachedPackages load the behaviors of this project's store rather
		// than a list left over from an earlier call.
		clearPackageCache();

		List container = getCachedPackages(project.doc);

		// modelMap mirrors exclusions by ID. visitedModelMap mirrors related by ID.
		// visitedPresentationMap records the IDs whose references have already been walked.
		Map modelMap = mapElementsById(exclusions);

		Map visitedModelMap = new HashMap();
		Map visitedPresentationMap = new HashMap();

		for (Iterator iter = model.iterator(); iter.hasNext();) {
			UElement element = (UElement) iter.next();
			traverseReferences(element, exclusions, related, modelMap,
					visitedModelMap, visitedPresentationMap);

			collectPresentationElements(project, element, model, exclusions,
					related, modelMap, visitedModelMap, container,
					visitedPresentationMap);
		}

		// Cleared again so the cached list does not outlive this call.
		clearPackageCache();

		// This loop runs after the traversal, so it also sees elements that visitElement added to
		// exclusions.
		Iterator i = exclusions.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof UAttributeLink) {
				UAttributeLink link = (UAttributeLink) o;
				// For a slot value, generalizations and usages are collected on the path from the
				// instance's first classifier up to the attribute's owner. The instance must have
				// at least one classifier.
				traverseGeneralizations(link.getAttribute().getOwner(), (UClassifier)link
						.getInstance().getAllClassifiers().get(0), exclusions,
							related, modelMap, visitedModelMap, visitedPresentationMap);
			}
			// For a message whose action calls an operation, the path from the receiver role's
			// base classifier up to the operation's owner is collected the same way.
			if (o instanceof UMessage) {
				UMessage message = (UMessage) o;
				UAction action = message.getAction();
				if (action != null) {
					UOperation operation = action.getOperation();
					if (operation != null) {
						UClassifier base = operation.getOwner();
						if (message.getReceiver() instanceof UClassifierRole) {
							traverseGeneralizations(base, ((UClassifierRole) message
									.getReceiver()).getBase(), exclusions, related,
									modelMap, visitedModelMap, visitedPresentationMap);
						}
					}
				}
			}
		}
		return related;
	}

	/**
	 * Only UElements and presentations are keyed. If two entries share an ID, the later one wins.
	 */
	public static Map mapElementsById(Collection elements) {
		Map map = new HashMap();
		Iterator i = elements.iterator();
		while (i.hasNext()) {
			Object e = i.next();
			if (e instanceof UElement) {
				map.put(((UElement) e).getId(), e);
			} else if (e instanceof IUPresentation) {
				map.put(((IUPresentation) e).getId(), e);
			}
		}
		return map;
	}

	private static void traverseGeneralizations(UGeneralizableElement base,
			UGeneralizableElement start, List exclusions,
				List related, Map modelMap, Map visitedModelMap, Map visitedPresentationMap) {
		// Generalizations are followed first, then usage dependencies, both starting from start
		// and aiming at base.
		collectGeneralizationLinks(base, start, exclusions, related, modelMap,
				visitedModelMap, visitedPresentationMap);

		collectDependencyLinks(base, start, exclusions, related, modelMap,
				visitedModelMap, visitedPresentationMap);
	}

	private static void collectGeneralizationLinks(UGeneralizableElement base,
			UGeneralizableElement candidate, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			Map visitedPresentationMap) {
		// Only generalizations leading towards base are kept. For example, with C extending B
		// extending A, base A and start C: C→B has supertype B, not A, but A is among B's
		// supertypes. So C→B is added, B's references are walked, and the search recurses from B,
		// where B→A has supertype A and is added.
		List gens = candidate.getGeneralizations();
		Iterator it = gens.iterator();
		while (it.hasNext()) {
			UGeneralization gen = (UGeneralization) it.next();
			UGeneralizableElement parent = gen.getSupertype();
			if (parent == base) {
				addRelevantElement(gen, exclusions, related,
						modelMap, visitedModelMap, visitedPresentationMap);
			} else if (ClassifierUtil.collectSupertypes(parent,
					new ArrayList()).contains(base)) {
				addRelevantElement(gen, exclusions, related,
						modelMap, visitedModelMap, visitedPresentationMap);
				traverseReferences(parent, exclusions, related,
						modelMap, visitedModelMap, visitedPresentationMap);
				traverseGeneralizations(base, parent, exclusions,
						related, modelMap, visitedModelMap, visitedPresentationMap);
			}
		}
	}

	private static void collectDependencyLinks(UGeneralizableElement base,
			UGeneralizableElement candidate, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			Map visitedPresentationMap) {
		// Works like collectGeneralizationLinks, but over the candidate's usage dependencies. Only
		// the first supplier of each usage is followed, and it is cast to UGeneralizableElement.
		List gens = candidate.getClientDependencys();
		Iterator it = gens.iterator();
		while (it.hasNext()) {
			UModelElement e = (UModelElement) it.next();
			if (e instanceof UUsage) {
				UUsage dep = (UUsage) e;
				UGeneralizableElement parent = (UGeneralizableElement) dep
						.getSupplier().get(0);
				if (parent == base) {
					addRelevantElement(e, exclusions, related,
							modelMap, visitedModelMap, visitedPresentationMap);
				} else if (ClassifierUtil.collectSupertypes(parent,
						new ArrayList()).contains(base)){
					addRelevantElement(e, exclusions, related,
							modelMap, visitedModelMap, visitedPresentationMap);
					traverseReferences(parent, exclusions, related,
							modelMap, visitedModelMap, visitedPresentationMap);
					traverseGeneralizations(base, parent, exclusions,
							related, modelMap, visitedModelMap, visitedPresentationMap);
				}
			}
		}
	}

	private static void collectPresentationElements(Project project,
			UElement element, List model, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			List container, Map visitedPresentationMap) {
		// Walks the element's XMI subset. For each diagram there, the model of every presentation
		// is visited. Each UElement in the subset is then visited through visitOwnedElement as
		// well.
		List ownedElements = element.getXMISubset();
		for (Iterator i = ownedElements.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof UDiagram) {
				UDiagram diagram = (UDiagram) obj;
				List presentations = diagram.getPresentations();
				for (int j = 0; j < presentations.size(); j++) {
					IUPresentation presentation = (IUPresentation) presentations
							.get(j);
					UModelElement subDiagramElement = presentation.getModel();
					if (subDiagramElement != null) {
						// A submachine state pulls in its submachine's diagram as related, at most
						// once by ID. A state without a submachine is skipped entirely, including
						// the visit below.
						if (subDiagramElement instanceof USubmachineState) {
							USubmachineState subMachineState = (USubmachineState) subDiagramElement;
							UStateMachine stateMachine = subMachineState
									.getSubmachine();
							if (stateMachine == null) {
								continue;
							}
							UDiagram linkedDiagram = stateMachine
									.getDiagram();
							if (!visitedModelMap.containsKey(linkedDiagram
									.getId())) {
								addToCollections(linkedDiagram, related,
										visitedModelMap);
							}
						} else if (subDiagramElement instanceof UDiagram) {
							// A presentation whose model is itself a diagram marks the element
							// that owns this subset as related.
							addRelevantElement(element, exclusions, related,
									modelMap, visitedModelMap, visitedPresentationMap);
						}
						visitOwnedElement(project, subDiagramElement, model,
								exclusions, related, modelMap, visitedModelMap,
								container, visitedPresentationMap);
					}
				}
			}
			if (obj instanceof UElement)
			{
				visitOwnedElement(project, (UElement) obj, model, exclusions,
						related, modelMap, visitedModelMap, container, visitedPresentationMap);
			}
		}
	}

	private static void visitElement(Project project, UElement candidate,
			List model, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			List container, Map visitedPresentationMap) {
		// Moves candidate from the related side to the selected side: it joins exclusions and
		// modelMap and leaves related and visitedModelMap. Its contents are then walked as if it
		// had been selected.
		addToCollections(candidate, exclusions, modelMap);
		removeFromCollections(candidate, related, visitedModelMap);
		collectPresentationElements(project, candidate, model, exclusions,
				related, modelMap, visitedModelMap, container, visitedPresentationMap);
	}

	private static void visitOwnedElement(Project project, UElement candidate,
			List model, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			List container, Map visitedPresentationMap) {
		// A package that is in the selection is walked and removed from related. Any other package
		// is only recorded as related, and its contents are not walked.
		if (candidate instanceof UPackage) {
			if (model.contains(candidate)) {
				removeFromCollections(candidate, related,
						visitedModelMap);
				collectPresentationElements(project, candidate, model,
						exclusions, related, modelMap, visitedModelMap, container, visitedPresentationMap);
			} else {
				addRelevantElement(candidate, exclusions, related,
						modelMap, visitedModelMap, visitedPresentationMap);
			}
		} else {
			// An element whose owning package is selected becomes part of the selection. The
			// modelMap check stops an element already moved there from being walked twice, which
			// would otherwise loop.
			if (containsPackage(findOwningPackageFromList(container, candidate),
					model)) {
				if (!modelMap.containsKey(candidate.getId())) {
					visitElement(project, candidate, model, exclusions,
							related, modelMap, visitedModelMap, container, visitedPresentationMap);
				}
			} else if (candidate instanceof UStateMachine) {
				UStateMachine sm = (UStateMachine) candidate;
				// A state machine joins the selection when its context is already selected;
				// otherwise it is only related.
				if (modelMap.containsKey(sm.getContext().getId())) {
					visitElement(project, candidate, model, exclusions,
							related, modelMap, visitedModelMap, container, visitedPresentationMap);
				} else {
					addRelevantElement(candidate, exclusions, related,
							modelMap, visitedModelMap, visitedPresentationMap);
				}
			} else if (candidate instanceof UCollaboration) {
				UCollaboration col = (UCollaboration) candidate;
				UClassifier rep = col.getRepresentedClassifier();
				UOperation op = col.getRepresentedOperation();
				// The represented classifier and the represented operation may each be unset;
				// only the ones that are set are looked up.
				if ((rep != null && modelMap.containsKey(rep.getId())) ||
						(op != null && modelMap.containsKey(op.getId()))) {
					visitElement(project, candidate, model, exclusions,
							related, modelMap, visitedModelMap, container, visitedPresentationMap);
				} else {
					addRelevantElement(candidate, exclusions, related,
							modelMap, visitedModelMap, visitedPresentationMap);
				}
			} else if (candidate instanceof UComment) {
				// コメントは対象外
			} else {
				// Comments are skipped above. Every other element outside the selected packages is
				// recorded as related.
				addRelevantElement(candidate, exclusions, related,
						modelMap, visitedModelMap, visitedPresentationMap);
			}
		}
	}

	private static void addRelevantElement(UElement element, List model,
			List related, Map modelMap, Map visitedModelMap,
			Map visitedPresentationMap) {
		// An element is added to related only once, and never when it is already selected. The
		// references below are still walked in either case, with traverseReferences guarding
		// against repeats.
		if (!modelMap.containsKey(element.getId()) &&
				!visitedModelMap.containsKey(element.getId())) {
			addToCollections(element, related, visitedModelMap);
			// An ER model also brings along its data type model, the built-in data types of the
			// current base model, its domain and its schema.
			if(element instanceof UModel && SimpleModel.isERModel((UModel)element)){
				addErModelElements((UModel)element,model, related, modelMap, visitedModelMap, visitedPresentationMap);
			}
		}
		traverseReferences(element, model, related, modelMap, visitedModelMap,
				visitedPresentationMap);
	}

	private static void addErModelElements(UModel erModel, List model, List related, Map modelMap, Map visitedModelMap,
			Map visitedPresentationMap){
		//Add ERDatatype
		SimpleModel simpleUml = (SimpleModel)SimpleUmlUtil.getSimpleUml(erModel);
		addRelevantElement(simpleUml.getERDatatype(),model, related, modelMap, visitedModelMap, visitedPresentationMap);
		
		//Add ERBuiltInDatatypes
		List types = getCurrentBaseModel().getAllOwnedElements();
		for(int i = 0;i<types.size();i++){
			UClassifier type = (UClassifier)types.get(i);
			if(ERUtilities.isBuiltInDataType(type.getNameString())){
				addRelevantElement(type, model, related, modelMap, visitedModelMap, visitedPresentationMap);
			}
		}
		 
		//Add ERDomain
		addRelevantElement(simpleUml.getERDomain(),model, related, modelMap, visitedModelMap, visitedPresentationMap);
		
		//Add ERSchema
		addRelevantElement(simpleUml.getERSchema(),model, related, modelMap, visitedModelMap, visitedPresentationMap);
		
	}

	private static void removeFromCollections(UElement element, List list,
			Map map) {
		// Null arguments make this a no-op. List.remove drops only the first occurrence of
		// element.
		if (element != null && list != null && map != null) {
			list.remove(element);
			map.remove(element.getId());
		}
	}

	private static void addToCollections(UElement element, List list, Map map) {
		// Null arguments make this a no-op. The list is appended to without a duplicate check,
		// while the map keeps one entry per ID.
		if (element != null && list != null && map != null) {
			list.add(element);
			map.put(element.getId(), element);
		}
	}

	private static boolean containsPackage(UPackage pkg, List list) {
		// A null pkg matches only a list that contains null.
		return list.contains(pkg);
	}

	private static void traverseReferences(UElement n, List exclusions,
			List related, Map modelMap, Map visitedModelMap,
			Map visitedPresentationMap) {
		// The map is used as a visited set keyed by ID, with empty-string values. Each element's
		// references are walked at most once per collectRelatedElements call, which stops
		// reference cycles from recursing forever.
		if (visitedPresentationMap.get(n.getId()) == null) {
			visitedPresentationMap.put(n.getId(), "");
			List relatives = n.getXMIReferenceElements();
			Iterator j = relatives.iterator();
			while (j.hasNext()) {
				UElement m = (UElement) j.next();
				// Null entries in the reference list are skipped.
				if (m == null) {
					continue;
				}
				addRelevantElement(m, exclusions, related, modelMap,
						visitedModelMap, visitedPresentationMap);
			}
		}
	}

	/**
	 * Walking the store has a side effect: every classifier role presentation met is adjusted to
	 * one line. At the same time, only the actions that have a namespace are collected.
	 */
	public static List collectActionsAndAdjustRoles(EntityStore store) {
		List acts = new ArrayList();
		Iterator i = store.iterateEntities();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof IClassifierRolePresentation) {
				IClassifierRolePresentation cp = (IClassifierRolePresentation) o;
				cp.adjustToOneLine();
			} else if (o instanceof UAction) {
				UAction act = (UAction) o;
				if (act.getNamespace() != null) {
					acts.add(o);
				}
			}
		}
		return acts;
	}

	/**
	 * 指定したコンテナに含まれるパーテション一覧を取得します。
	 *
	 * @param root
	 *            コンテナ
	 */
	public static List getPartitions(EntityRoot root){
		// Every UPartition under the root is returned, in iterator order.
		List list = new ArrayList();
		Iterator<Object> iter = root.entityIterator();
		while(iter.hasNext()){
			Object entity = iter.next();
			if (entity instanceof UPartition) {
				list.add(entity);
			}
		}
		return list;
	}
	/**
	 * 指定されたストアから各要素のIDと要素の関連をもつマップを返します。
	 *
	 * @param root
	 *            ストアのルートエンティティ
	 * @return IDをキーにして要素を持つマップ
	 */
	public static HashMap mapElementsByIdFromRoot(EntityRoot root) {
		// UElement is checked before IUPresentation, so an object that is both is stored once
		// under its element ID. Later entries with the same ID replace earlier ones.
		HashMap map = new HashMap();

		Iterator i = root.entityIterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof UElement) {
				map.put(((UElement) o).getId(), o);
			} else if (o instanceof IUPresentation) {
				map.put(((IUPresentation) o).getId(), o);
			}
		}

		return map;
	}

	public static StateEditable getEditableState(Map ele, String modelId) {
		// A missing ID gives null. A stored object that is not StateEditable makes the cast fail.
		return (StateEditable) ele.get(modelId);
	}

	public static List findInconsistencies(EntityStore store) {
		List result = new ArrayList();
		// The behavior list is what findOwningPackage needs in order to place the association end
		// types below.
		List currentClassifiers = getClassifierList(store);

		Iterator p;
		for (p = store.iterateEntities(); p.hasNext();) {
			Object obj = p.next();
			if (obj instanceof UNamespace) {
				UNamespace ns = (UNamespace) obj;
				// Each ownership of a namespace must be in the store together with both of its
				// ends, and both sides must point back: the ownership's namespace is ns, and the
				// owned element's ownership and namespace match. ns is added once per failing
				// ownership, so it can appear more than once.
				List eos = ns.getOwnedElementOwnerships();
				Iterator op = eos.iterator();
				while (op.hasNext()) {
					UElementOwnership eo = (UElementOwnership) op.next();

					if (!(store.contains(eo))
							|| !(store.contains(eo.getNamespace()))
							|| !(store.contains(eo.getOwnedElement()))
							|| !(eo.getNamespace() == ns)
							|| !(eo.getOwnedElement().getNamespaceOwnership() == eo)
							|| !(eo.getOwnedElement().getNamespace() == ns)) {
						result.add(ns);
					}
				}
			}

			if (obj instanceof UClassifier) {
				UClassifier classifier = (UClassifier) obj;
				List aes = classifier.getAssociationEnds();
				for (Iterator ic = aes.iterator(); ic.hasNext();) {
					UAssociationEnd ae = (UAssociationEnd) ic.next();

					// An association end must live in the package that owns its type classifier.
					if (ae.getNamespace() != (findOwningPackage(
									currentClassifiers, classifier))) {
						System.out.println("end's ns != type's ns");
						result.add(ae);
					}

					if (!(store.contains(ae))) {
						System.out.println("class's end isn't in entityStore");
						result.add(ae);
					}

					if (ae.getType() != classifier) {
						System.out.println("class's end's type isn't equals");
						result.add(ae);
					}

					UAssociation ass = ae.getAssociation();
					if (ass == null) {
						System.out.println("class's end's association is null");
						result.add(ae);
					} else if (!(store.contains(ass))) {
						System.out
								.println("class's end's association isn't in entityStore");
						result.add(ae);
					}

					UAssociationEnd cEnd = getOppositeEnd(ae);
					// The association's namespace must equal the namespace of at least one end
					// type; only when it matches neither is the association reported.
					if (ass != null && cEnd != null && ass.getNamespace() != ae.getType().getNamespace()
							&& ass.getNamespace() != cEnd.getType().getNamespace()
							) {
						System.out
								.println("ass's ns isn't end's type's ns");
						result.add(ass);
					}

					// Checked in order and stopping at the first failure: the opposite end exists,
					// is stored, has a type, the type is stored, and the end lives in the type's
					// owning package.
					if (cEnd == null) {
						System.out.println("class's cEnd is null");
						result.add(ae);
					} else if (!(store.contains(cEnd))) {
						System.out
								.println("class's cEnd's isn't in entityStore");
						result.add(cEnd);
					} else if (cEnd.getType() == null) {
						System.out.println("class's cEnd's type is null");
						result.add(cEnd);
					} else if (!(store.contains(cEnd.getType()))) {
						System.out
								.println("class's cEnd's type isn't in entityStore");
						result.add(cEnd);
					} else if (cEnd.getNamespace() != findOwningPackage(
									currentClassifiers, cEnd.getType()
									)) {
						System.out.println("end's ns != type's ns");
						result.add(cEnd);
					}
				}
			} else if (obj instanceof UElementOwnership) {
				// Outside any namespace, an ownership is reported when either side is null or
				// missing from the store, or when its namespace does not list it.
				UElementOwnership eo = (UElementOwnership) obj;
				if ((eo.getNamespace() == null)
						|| !(store.contains(eo.getNamespace()))
						|| (eo.getOwnedElement() == null)
						|| !(store.contains(eo.getOwnedElement()))
						|| !(eo.getNamespace().getOwnedElementOwnerships()
								.contains(eo))) {
					result.add(eo);
				}
			} else if(obj instanceof INoteAnchorPresentation) {
				// A note anchor is valid only when its comment and its target model list each
				// other as annotated element and annotation. The comment, not the anchor, is
				// reported.
				INoteAnchorPresentation inap = (INoteAnchorPresentation) obj;
				UComment commentNode = (UComment) inap.getNotePresentation().getModel();
				UModelElement targetModel = inap.getTargetPresentation().getModel();
				if(!((targetModel.getAnnotatedElementInv().contains(commentNode)) &&
						(commentNode.getAnnotatedElement().contains(targetModel)))) {
                                    System.out.println("UComment has error");
                                    result.add(commentNode);					
				}
			} else if(obj instanceof UDiagram) {
				UDiagram diagram = (UDiagram) obj;
				List ps = diagram.getPresentations();
				for (Iterator ic = ps.iterator(); ic.hasNext();) {
					IUPresentation aes = (IUPresentation) ic.next();
					// break stops at the first presentation missing from the store, so each
					// diagram is reported at most once.
					if(!store.contains(aes)) {
						System.out.println("Diagram's p not in entityStore:  "+aes);
						result.add(diagram);
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the first connection that is not ae itself, checked by identity, or null when the
	 * association is missing or has no other connection. For a binary association this is the
	 * other end, even when both ends have the same type.
	 */
	private static UAssociationEnd getOppositeEnd(UAssociationEnd ae) {
		if (ae.getAssociation() == null) {
			return null;
		}
		for (int j = 0; j < ae.getAssociation().getConnections().size(); j++){
			if (ae.getAssociation().getConnection(j) != ae) {
				return ae.getAssociation().getConnection(j);
			}
		}
		return null;
	}

	public static List findPresentationInconsistencies(EntityStore store) {
		List result = new ArrayList();
		Iterator p;
		for (p = store.iterateEntities(); p.hasNext();) {
			Object obj = p.next();
			if (obj instanceof IUPresentation) {
				IUPresentation ip = (IUPresentation) obj;
				// Client and server lists must mirror each other: each client must list ip among
				// its servers, and each server must list ip among its clients. Null partners and
				// null lists are not checked.
				for (int j = 0; j < ip.getClients().size(); j++) {
					IUPresentation clientPs = (IUPresentation) ip.getClients()
							.get(j);

					if (clientPs != null
							&& clientPs.getServers() != null
							&& !clientPs.getServers().contains(ip)) {
						System.out.println("clientPs doesn't has it as server");
						result.add(ip);
					}
				}
				for (int j = 0; j < ip.getServerNum(); j++) {
					IUPresentation serverPs = (IUPresentation) ip.getServer(j);
					if (serverPs != null && serverPs.getClients() != null
							&& !serverPs.getClients().contains(ip)) {
						System.out
								.println("serverPs doesn't has it as client");
						result.add(ip);
					}
				}

				// The diagram checks are exclusive: null diagram, diagram missing from the store,
				// then diagram not listing ip. Only a presentation that passes all three reaches
				// the model checks.
				if (ip.getDiagram() == null) {
					System.out.println("presentation's dgm is null");
					result.add(ip);
				} else if (!(store.contains(ip.getDiagram()))) {
					System.out
							.println("presentation's dgm is not in entityStore");
					result.add(ip);
				} else if (!ip.getDiagram().getPresentations().contains(ip)) {
					System.out
							.println("presentation's dgm don't has the presentation");
					result.add(ip);
				} else {
					// Image, line, note-anchor, text and activation presentations, and plain
					// RectPresentation, are not checked against a model element. Among them, only
					// a generalization line with more than three servers is checked: its server at
					// index 3 must be a generalization group.
					if (ip instanceof IImagePresentation
							|| ip instanceof ILinePresentation
							|| ip instanceof INoteAnchorPresentation
							|| ip instanceof ITextPresentation
							|| ip instanceof IActivationPresentation
							|| ip.getClass().equals(
									RectPresentation.class)) {
						// Applies only when at least four servers exist, so getServer(3) is in
						// range.
						if (ip instanceof IGeneralizationPresentation
								&& ip.getServerNum() > 3) {
							if (!(ip.getServer(3) instanceof IGeneralizationGroupPresentation)) {
								System.out
										.println("generalizationPs's server3 isn't generalizationGroupPs");
								result.add(ip);
							}
						}
					} else {
						// Every other presentation must have a stored model that lists it among
						// its presentations.
						UModelElement modelElement = ip.getModel();
						if (modelElement == null) {
							System.out.println("presentation's model is null");
							result.add(ip);
						} else if (!(store.contains(modelElement))) {
							System.out
									.println("presentation's model is not in entityStore");
							result.add(ip);
						} else if (!modelElement.getPresentations().contains(ip)) {
							System.out
									.println("presentation's model don't has the presentation");
							result.add(ip);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Every element or presentation whose uid or ID equals the argument is returned, so one store
	 * can yield several. uid must be non-null.
	 */
	public static List findElementsByUid(EntityStore store, String uid) {
		List elements = new ArrayList();
		Iterator i = store.iterateEntities();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof UElement) {
				UElement element = (UElement) o;
				if(uid.equals(element.getUid()) || uid.equals(element.getId())){
					elements.add(element);
				}
			} else if (o instanceof IUPresentation) {
				IUPresentation p = (IUPresentation) o;
				if(uid.equals(p.getUid()) ||  uid.equals(p.getId())){
					elements.add(p);
				}
			}
		}
		return elements;
	}

	public static List findObjectsByClassName(EntityStore store, String className) {
		List objects = new ArrayList();
		Iterator i = store.iterateEntities();
		while (i.hasNext()) {
			Object o = i.next();
			if (o ==null)
				continue;
			// The simple class name is taken after the last dot, so "a.b.Foo" becomes "Foo" and
			// matches "foo" too, since the comparison ignores case. A name without a dot is used
			// whole.
			String errClass = o.getClass().getName();
			int j = errClass.lastIndexOf(".");
			errClass = errClass.substring(j+1);
			if(errClass.equalsIgnoreCase(className)){
				objects.add(o);
			}
		}
		return objects;
	}

	/**
	 * 指定したコンテナに含まれるコメント一覧を取得します。
	 *
	 * @param root
	 *            コンテナ
	 */
	public static List getComments(EntityRoot root){
		// Every UComment under the root is returned, in iterator order.
		List list = new ArrayList();
		Iterator iter = root.entityIterator();
		while(iter.hasNext()){
			Object entity = iter.next();
			if (entity instanceof UComment) {
				list.add(entity);
			}
		}
		return list;
	}
	
	/**
	 * Every header cell presentation under the root is returned, in iterator order.
	 */
	public static List getHeaderCellPresentations(EntityRoot root){
		List list = new ArrayList();
		Iterator iter = root.entityIterator();
		while(iter.hasNext()){
			Object entity = iter.next();
			if(entity instanceof IHeaderCellPresentation){
				list.add(entity);
			}
		}
		return list;
	}
	
	public static List getPackagesInList(List updatedPackages){
		// Packages touched in the modify history are mapped to their parent when DfdChecks calls
		// them inner. They are kept only if updatedPackages contains them, and each appears once.
		List relatedPackages = new ArrayList();
		List packages = collectPackagesFromHistory();
		for (int i = 0; i < packages.size(); i++) {
			UPackage pack = (UPackage) packages.get(i);
			if(DfdChecks.isInnerPackage(pack)) {
				pack = PackageHelper.getParentPackage(pack);
			}
			if (!(relatedPackages.contains(pack)) &&
					updatedPackages.contains(pack)) {
				relatedPackages.add(pack);
			}
		}
		return relatedPackages;
	}
	
	private static List collectPackagesFromHistory() {
		List relevantPackages = new ArrayList();
		// A current project with a document store must exist, since no null checks are made on the
		// way to its root.
		EntityRoot root = ProjectContext.projectModel.getCurrentProject().doc.getRoot();
		HashMap map = mapElementsByIdFromRoot(root);
		List packageList = getAllBehaviors(root);
		List historyKeys = ModifyHistoryManager.getManager().getAllKeys();
		for (Iterator iter = historyKeys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Object obj = map.get(key);
			// A surviving element counts as its own package if it is one, or else as the package
			// that owns it, found through the behavior list.
			if (obj instanceof UElement) {
				if (obj instanceof UPackage) {
					if (!(relevantPackages.contains(obj))) {
						relevantPackages.add(obj);
					}
				} else {
					UPackage owningPacakge =
						findOwningPackageInList(root, packageList, (UElement) obj);
					if (owningPacakge != null &&
							!(relevantPackages.contains(owningPacakge))) {
						relevantPackages.add(owningPacakge);
					}
				}
				continue;
			}
			// A surviving presentation counts by the package owning its diagram. A presentation
			// without a diagram is skipped.
			if (obj instanceof IUPresentation) {
				UDiagram d = ((IUPresentation) obj).getDiagram();
				if(d == null)
					continue;
				UPackage owningPacakge = findOwningPackageInList(root, packageList, d);
				if (owningPacakge != null &&
						!(relevantPackages.contains(owningPacakge))) {
					relevantPackages.add(owningPacakge);
				}
				continue;
			}
			// Only keys whose object is gone from the store go on past this point; other surviving
			// objects are ignored.
			if (obj != null) {
				continue;
			}
			UPackage owningPackage = null;
			// For a deleted object, its owner IDs recorded in the history are followed upwards
			// until one maps to a package that still exists. For example, a removed attribute
			// whose owner is a removed class inside package P resolves to P.
			for (String pathID = ModifyHistoryManager.getManager().getOwnerId(key);
							pathID != null;
							pathID = ModifyHistoryManager.getManager().getOwnerId(pathID))
			{
				Object pathObject = map.get(pathID);
				if (pathObject instanceof UPackage) {
					owningPackage = (UPackage) pathObject;
					break;
				}
			}

			if (owningPackage != null &&
					!(relevantPackages.contains(owningPackage))) {
				relevantPackages.add(owningPackage);
			}
		}
		return relevantPackages;
	}

	/**
	 * 指定された修飾名を名前空間を考慮して解決します。
	 *
	 * @param qualifiedElement
	 *            修飾名
	 * @return 修飾名に対応するUModelElementまたはnull
	 */
	public static UModelElement resolveQualifiedElement(
			UModelElement qualifiedElement) {
		// The names are pushed from the element up to the outermost namespace, so the outermost
		// name ends up on top.
		Stack<String> stack = new Stack<String>();
		UModelElement me = qualifiedElement;
		while (me != null) {
			stack.push(me.getNameString());
			me = me.getNamespace();
		}
		if (!stack.isEmpty()) // 最上位の名前を除く
		{	
			// The outermost name is dropped, and the rest is resolved from the current project
			// model. For example, c in p in M pushes c, p, M; popping M leaves p, then c, found
			// under the current model.
			stack.pop();
		}
		// カレントモデルからの相対位置でスタックをたどる。
		UNamespace ns = getCurrentModel();
		UModelElement element = null;
		// Resolution stops early at an element that is not a namespace. Unless that element used
		// the last name, null is returned. Starting from the outermost element itself leaves
		// nothing to resolve, so the result is null.
		while (!stack.isEmpty()) {
			element = findOwnedElementByName(ns, stack.pop());
			if (element == null) {
				return null;
			}
			if (!(element instanceof UNamespace)) {
				break;
			}
			ns = (UNamespace) element;
		}
		return stack.isEmpty() ? element : null;
	}

	private static UModelElement findOwnedElementByName(UNamespace container, String name) {
		// The first owned element whose name matches exactly is returned.
		List elements = container.getAllOwnedElements();
		for (Iterator it = elements.iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if (me.getNameString().equals(name)) {
				return me;
			}
		}
		return null;
	}

	public static List getDiagramsOfType(EntityRoot root, String dgmType) {
		List list = new ArrayList();
		Iterator iter = root.entityIterator();
		while (iter.hasNext()) {
			Object entity = iter.next();
			if(entity instanceof UDiagram){
				UDiagram ac = (UDiagram)entity;
				String acType = ac.getDiagramType();
				// Each diagram must report a non-null type, because equals is called on the
				// diagram's type rather than on dgmType.
				if(acType.equals(dgmType)){
					list.add(entity);
				}
			}
		}
		return list;
	}

	/**
	 * 隠し依存関係のタグ付き値が付いた要素の最初のプレゼンテーションを返します。
	 */
	public static List getHiddenDependencyPresentations(EntityRoot root){
		List list = new ArrayList();
		Iterator iter = root.entityIterator();
		while (iter.hasNext()) {
			Object entity = iter.next();
			if(entity instanceof UTaggedValue){
				UTaggedValue tv = (UTaggedValue)entity;
				// Applies to tagged values whose tag is named "hiddenDependency". The element
				// carrying the value contributes its first presentation. Values with no element,
				// or whose element has no presentation, are skipped.
				if(tv.getTag().getName()
						.equals("hiddenDependency")){

					if(tv.getInvTaggedValue()==null ||
							tv.getInvTaggedValue().getPresentations().isEmpty()){
						continue;
					}
					list.add(tv.getInvTaggedValue().getPresentations().get(0));
				}
			}
		}
		return list;
	}

	/**
	 * 指定された関連端がassociationEndである場合、それに対応する
	 * <code>UAssociationEnd</code>を返す。
	 *
	 * @param role
	 *            関連端(UConnectorEnd)
	 * @return 指定された関連端がAssociationEndの場合、それに対応する
	 *         <code>UAssociationEnd</code> ，それ以外は<code>null</code>
	 */
	public static UAssociationEnd getAssociationEndOf(UConnectorEnd role) {
		if (role == null) {
			return null;
		}
		// Only a connector end whose role is a UProperty, on a connector that has a base
		// association, maps to an association end. Any other end gives null.
		UConnectableElement property = role.getRole();
		UConnector connector = (UConnector)role.getAssociation();
		if (!(property instanceof UProperty) || connector == null
				|| connector.getBase() == null) {
			return null;
		}
		UProperty uProperty = (UProperty)property;
		// The position of the end in its connector decides which end of a self-association is
		// returned.
		int index = connector.getConnections().indexOf(role);
		UClassifier type = uProperty.getType();
		return findEndAt(type, connector.getBase(), index);
	}

	/**
	 * 指定された型とインデックスに対応する<code>UAssociationEnd</code>をそのタイプと関連から取得します。
	 *
	 * @param type 関連端のタイプ
	 * @param association 関連
	 * @param index 関連端のインデックス
	 * @return 対応する<code>UAssociationEnd</code>が存在すれば返します。なければ<code>null</code>を返します。
	 */
	private static UAssociationEnd findEndAt(UClassifier type, UAssociation association, int index) {
		// Returns the type's end that belongs to association, or null if there is none. For a
		// self-association both ends have the same type, so the type's own end list cannot tell
		// them apart. Index 0 then picks connection 0, and any other index picks connection 1.
		UAssociationEnd result = null;
		if (type != null) {
			Iterator i = type.getAssociationEnds().iterator();
			while (i.hasNext()) {
				UAssociationEnd end = (UAssociationEnd) i.next();
				if (end.getAssociation() == association) {
					if (isSelfAssociation(type, association)) {
						result = (index == 0 ? association.getConnection(0) : association.getConnection(1));
					} else {
						result = end;
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 自関連であるか否かを返します。
	 * @param context 双方の関連端タイプ
	 * @param association 関連
	 * @return 自関連であれば<code>true</code>を返します。
	 */
	public static boolean isSelfAssociation(final UClassifier context, UAssociation association) {
		if (context == null || association == null) {
			return false;
		}
		// The result depends on whether the association's first two ends have the same type; the
		// association must have at least two connections.
		UAssociationEnd end1 = association.getConnection(0);
		UAssociationEnd end2 = association.getConnection(1);
		return end1.getType() == end2.getType();
	}

	/**
	 * プロジェクトモデル直下の最上位モデルをすべて取得します。
	 *
	 * @param root EntityRoot
	 * @return モデル
	 */
	private static List findUserModels(EntityRoot root){
		// Keeps the owned UModels that DfdChecks.isTopLevelModel accepts, in owned-element order.
		// getFirstModel takes the first of these as the first model.
		List list = new ArrayList(0);
		List packages = getModelOf(root).getAllOwnedElements();
		for (Iterator it = packages.iterator(); it.hasNext();) {
			Object ownedObject = it.next();
			if(!(ownedObject instanceof UModel)) continue;
			UModel ownedModel = (UModel)ownedObject;
			if(!DfdChecks.isTopLevelModel(ownedModel))continue;
			
			list.add(ownedObject);
		}
		return list;
	}
        
        /**
	 * カレントプロジェクトの基本モデルを取得します。
	 *
	 * @return カレントプロジェクトの基本モデル
	 */
	public static UModel getCurrentBaseModel() {
            // Null with no current project, otherwise the base model of its document store.
            if(ProjectContext.projectModel != null 
                    && ProjectContext.projectModel.getCurrentProject() != null) {
                return getBaseModel(ProjectContext.projectModel.getCurrentProject().doc);    
            } else {
                return null;
            }
	}

	/**
	 * 指定されたプロジェクトの基本モデルを取得します。
	 *
	 * @param store EntityStore
	 * @return 指定されたプロジェクトの基本モデル
	 */
	public static UModel getBaseModel(EntityStore store) {
		if (store == null) {
			return null;
		}
		return getBaseModelOf(store.getRoot());
	}

	/**
	 * ルートモデルの基本モデルを取得します。
	 *
	 * @param root EntityRoot
	 * @return 基本モデル
	 */
	public static UModel getBaseModelOf(EntityRoot root) {
		// The base model is DfdChecks.baseModelOf the first user model. Only projects without a
		// user model take the ER branch below.
		UModel p = getFirstModel(root);
		if (p == null) {
			// A project without a user model (every project this tool makes): the ER data types
			// (CreateERModelCommand) are in the data type model of its ER model.
			for (Iterator it = getModelOf(root).getOwnedElements().iterator(); it.hasNext();) {
				Object o = it.next();
				if (o instanceof UModel && SimpleModel.isERModel((UModel) o)) {
					return ((SimpleModel) SimpleUmlUtil.getSimpleUml(o)).getERDatatype();
				}
			}
			return null;
		}
		return DfdChecks.baseModelOf(p);
	}
	
	/**
	 * カレントプロジェクトの基本モデルから指定した名前を持つClassifierを返します。
	 * @return 見つからない場合はnull
	 */
	public static UClassifier findCurrentModelClassifier(String classifierName){
		// The current base model must exist, and every element it owns is cast to UClassifier. The
		// first classifier with exactly this name is returned.
		UModel model = getCurrentBaseModel();

		List classifiers = model.getAllOwnedElements();
		Iterator iter = classifiers.iterator();
		while (iter.hasNext()) {
			UClassifier element = (UClassifier) iter.next();
			if(element.getNameString().equals(classifierName)){
				return element;
			}
		}
		return null;
	}


	/**
	 * 現在のプロジェクトのスタートモデルを取得します。
	 *
	 * @return スタートモデル
	 */
	public static UModel getCurrentFirstModel() {
            if(ProjectContext.projectModel != null 
                    && ProjectContext.projectModel.getCurrentProject() != null) {
                return getFirstModelOf(ProjectContext.projectModel.getCurrentProject().doc);
            } else {
                return null;
            }
	}

	/**
	 * 指定されたプロジェクトのスタートモデルを取得します。
	 *
	 * @param store プロジェクトストア
	 * @return スタートモデル
	 */
	public static UModel getFirstModelOf(EntityStore store) {
		if (store == null) {
			return null;
		}
		return getFirstModel(store.getRoot());
	}

	/**
	 * ルートモデルのスタートモデルを取得します。
	 *
	 * @param root EntityRoot
	 * @return スタートモデル
	 */
	public static UModel getFirstModel(EntityRoot  root) {
		List list = findUserModels(root);
		if (!list.isEmpty()) {
			return (UModel) list.get(0);
		}
		return null;
	}
	
	/**
	 * 現在のプロジェクトの標準モデルを取得します。
	 * @return Standard
	 */
	public static UModel getCurrentDefaultModel() {
            if(ProjectContext.projectModel != null 
                    && ProjectContext.projectModel.getCurrentProject() != null) {
                return getDefaultModel(ProjectContext.projectModel.getCurrentProject().doc);
            } else {
                return null;
            }
	}

	/**
	 * 指定されたプロジェクトのStandardを取得します。
	 *
	 * @param store プロジェクトストア
	 * @return Standard
	 */
	public static UModel getDefaultModel(EntityStore store) {
		if (store == null) {
			return null;
		}
		return getDefaultModelOf(store.getRoot());
	}

	/**
	 * ルートモデルのStandardを取得します。
	 *
	 * @param root EntityRoot
	 * @return Standard
	 */
	public static UModel getDefaultModelOf(EntityRoot root) {
		UModel p = getFirstModel(root);
		if (p == null) {
			return null;
		}
		return DfdChecks.defaultModelOf(p);
	}
	
	/**
	 * Returns the default data type set on the current base model.
	 */
	public static UClassifier getDefaultDataType(){
		// The base model may carry a tagged value holding the ID of the default data type. If that
		// ID no longer resolves, or the value is absent, the type flagged as default in the data
		// type template is used instead.
		UModel base = ModelDiagrams.getCurrentBaseModel();
		JomtEntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
		if(base.getTaggedValue("jude.er.default.data.type") != null){
			UClassifier t = 
				(UClassifier)ModelDiagrams.findElementOrPresentationById(store.getRoot(),base.getTaggedValue("jude.er.default.data.type").getValue().getBody());
			if(t != null){
				return t;
			}else{
				return findDefaultDataTypeProperty();
			}
		}else{
			return findDefaultDataTypeProperty();
		}
	}
	
	/**
	 * Physical requests always use the template default. Otherwise the base model's tagged choice
	 * is tried first, with the template default as the fallback.
	 */
	public static UClassifier getDefaultDataTypeFor(boolean isPhysical){
		if(isPhysical){
			return findDefaultDataTypeProperty();
		}else{
			UClassifier result = getDefaultDataType();
			return result != null ? result : findDefaultDataTypeProperty() ;
		}
	}

	/**
	 * Every element of the base model is checked against the data type keys of the current
	 * template, and all of them are cast to UClassifier. The first element, in base-model order,
	 * whose name equals a key's label with that key marked default is returned.
	 */
	public static UClassifier findDefaultDataTypeProperty(){
		ERDataTypeProperty property = ERDataTypeProperty.getInstance();
		UModel base = ModelDiagrams.getCurrentBaseModel();
		List rooteElements = base.getAllOwnedElements();
		String[] keys = property.getDataTypeItems(property.getTemplateName());
		for(int i = 0; i< rooteElements.size(); i++){
			UClassifier element = (UClassifier)rooteElements.get(i);
			for(int j = 0; j < keys.length; j++){
				String key1 = property.getLabel(keys[j]);
				if(element.getNameString().equals(key1) && property.isDefault(keys[j])){
					return element;
				}
			}
		}
		return null;
	}
	

	/**
	 * 現在のプロジェクトの標準モデルのクラス、インターフェイスを取得します。
	 *
	 * @return クラスのリスト
	 */
	public static List getCurrentClassifiers() {
		// Every classifier collected recursively from the current default model is returned. A
		// project without one gives an empty list.
		List result = new ArrayList();
		UModel core = getCurrentDefaultModel();
		if(core == null) return result;
		List elements = ClassifierCollector.collectRecursively(core, new ArrayList());
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof UClassifier) {
				result.add(obj);
			}
		}
		return result;
	}
	
	/**
	 * 現在のプロジェクトの標準モデルのクラス、インターフェイスを取得します。
	 *
	 * @return クラスのリスト
	 */
	public static List getCurrentClassifiersFlat() {
		// Same filter as getCurrentClassifiers, over ClassifierCollector.collectFlat instead of
		// the recursive collection.
		List result = new ArrayList();
		UModel core = getCurrentDefaultModel();
		if(core == null) return result;
		List elements = ClassifierCollector.collectFlat(core);
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof UClassifier) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * 標準モデルから指定した名前を持つクラス、インターフェイスを返します。存在しないなら null を返します。
	 *
	 * @param className
	 *            クラス(インターフェイス)の名前
	 * @return 検索されたクラス(インターフェイス)
	 */
	public static UClassifier findClassifierInCurrentModel(String className) {
		// Name matching is exact and case-sensitive. The first classifier in getCurrentClassifiers
		// order wins.
		List classifiers = getCurrentClassifiers();

		for (Iterator it = classifiers.iterator(); it.hasNext();) {
			UClassifier cls = (UClassifier) it.next();
			if (cls.getNameString().equals(className)) {
				return cls;
			}
		}
		return null;
	}

	/**
	 * 現在のプロジェクトのERDiagramを取得します。
	 * @return ER図
	 */
	public static UERDiagram getCurrentERDiagram() {
		// The ER diagram is the one PackageHelper finds in the main package of the current first
		// model. Without a main package, the result is null.
		UModel base =ModelDiagrams.getCurrentFirstModel();
                UPackage mainPkg = findMainPackage(base);
		if(mainPkg == null) return null;
		return PackageHelper.getErDiagram(mainPkg);
	}
	
	/**
	 * Get EREntities from mainPackage
	 */
	public static List getEREntities(){
		// Only ER entities directly among the main package's owned elements are returned. Without
		// a first model or a main package, the result is an empty list.
		List result = new ArrayList();
		UModel model = getCurrentFirstModel();
		if(model == null) return result;
		UPackage mainPkg = findMainPackage(model);
		if(mainPkg == null) return result;
		List elements = mainPkg.getAllOwnedElements();
		for(int i=0;i<elements.size();i++){
			Object element = elements.get(i);
			if(element instanceof EREntity){
				result.add(element);
			}
		}
		return result;
	}
	
	/**
	 * 指定されたコンテナから指定された種類の図を返します。
	 * 活動図はフラグに応じて絞り込みます。
	 */
	//・lookUpJude->true : Jude活動図だけ返す
	//・lookUpDfd->true : DFDだけ返す
	//・lookUpJude->false && lookUpDfd->false : DFD, Jude活動図以外
	public static List getActivityDiagrams(EntityRoot root, String name, boolean lookUpJude, boolean lookUpDfd){
		// Diagrams of the requested type that are not activity diagrams are always kept. For
		// activity diagrams, the first flag wins over the second. With the first flag set, only
		// standard activity diagrams are kept. With only the second set, only data flow diagrams
		// are kept. With neither set, only activity diagrams that are neither kind are kept.
		List activityDgms = new ArrayList();
		List diagrams = getDiagramsOfType(root, name);
		for(int i=0; i<diagrams.size();i++){
			UDiagram diagram = (UDiagram)diagrams.get(i);
			if(diagram instanceof UActivityDiagram){
				if(lookUpJude ){ //JudeDiagramのみ
					if(com.change_vision.judebiz.model.ActivityDiagramKind.isStandardActivityDiagram(diagram)){
						activityDgms.add(diagram);
					}
					continue;
				}
				//DfdDiagramのみ
				if(lookUpDfd){
					if(DataFlowUtil.isDfdDiagram(diagram)){
						activityDgms.add(diagram);
					}
					continue;
				}
				//DfdDiagram, JudeDiagramのみ以外
				if(!DataFlowUtil.isDfdDiagram(diagram) && 
						!com.change_vision.judebiz.model.ActivityDiagramKind.isStandardActivityDiagram(diagram)){
					activityDgms.add(diagram);
				}
			}else{
				activityDgms.add(diagram);
			}
		}
		return activityDgms;
	}
		

	/**
	 * 指定した名前空間がカレントプロジェクトのからの基本モデル内かどうかを判定します。
	 * @return 基本モデル内の場合true
	 */
	public static boolean isInCurrentModel(UNamespace ns){
		// Walks up the namespaces of ns. The result is true as soon as one of them is the current
		// first, base or default model or the main package, and false once the chain ends. All
		// four getters are evaluated again at every level.
		if(ns == null) return false;
		if(ns == ModelDiagrams.getCurrentFirstModel() || 
				ns == ModelDiagrams.getCurrentBaseModel() ||
				ns == ModelDiagrams.getCurrentDefaultModel() ||
				ns == ModelDiagrams.getCurrentMainPackage()){
			return true;
		}
		return isInCurrentModel(ns.getNamespace());
	}

	/**
	 * カレントプロジェクトのメインパッケージを取得します。
	 *
	 * @return カレントプロジェクトのメインパッケージ
	 */
	public static UPackage getCurrentMainPackage() {
            // The main package is DfdChecks.mainPackageOf the first user model. A missing store or
            // first model gives null.
            if(ProjectContext.projectModel != null 
                    && ProjectContext.projectModel.getCurrentProject() != null) {
                EntityStore store = ProjectContext.projectModel.getCurrentProject().doc;
                if (store == null) {
                    return null;
                }
                UModel fm = getFirstModel(store.getRoot());
                if (fm == null) {
                    return null;
                }
                return DfdChecks.mainPackageOf(fm);
            } else {
                return null;
            }
	}

	
	/**
	 * 指定されたストアのすべてのパッケージのリストを返します。
	 *
	 * @param store ストア
	 * @return 指定されたストアのすべてのパッケージのリスト
	 */
	public static List getPackagesOfStore(EntityStore store){
		// A null store gives an empty list. Otherwise the packages under its root are returned, as
		// listed by getPackagesOfRoot.
		if (store != null) {
			return getPackagesOfRoot(store.getRoot());
		}
		return new ArrayList();
	}

	/**
	 * 指定されたルートのすべてのパッケージのリストを返します。
	 *
	 * @param root
	 * @return 指定されたルートのすべてのパッケージのリスト
	 */
	public static List getPackagesOfRoot(EntityRoot root){
		// A null root gives an empty list. Otherwise every UPackage entity is returned, at any
		// depth.
		List list = new ArrayList();
		if (root == null) {
			return list;
		}

		Iterator i = root.entityIterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof UPackage) {
				list.add(obj);
			}
		}
		return list;
	}
	
	
	/**
	 * For each use case in the store, its "create_description" tagged value is collected when
	 * present. The values are returned, not the use cases.
	 */
	public static List getCreateDescriptionTags(EntityRoot root){
		List list = new ArrayList();
		if(root ==null){
			return list;
		}
		
		Iterator i = root.entityIterator();
		while(i.hasNext()){
			Object obj = i.next();
			if(obj instanceof UUseCase){
				UUseCase uc = (UUseCase)obj;
				UTaggedValue tagCreateDescription = 
					SimpleModelElement.getTaggedValue(uc,"create_description");
				if(tagCreateDescription != null){
					list.add(tagCreateDescription);
				}
			}
		}
		return list;
	}
	
	/**
	 * ルートとなる名前空間以下の要素から指定された名前を持つ
	 * Classifierを見つけそれを返す。
	 * @param namespace ネームスペース
	 * @param name 指定された名前
	 * @return 指定した名前を持つClassifierがあれば最初に検出したそれを返す。なければnull
	 */
	public static UClassifier findNamedClassifier(UNamespace namespace, String name) {
	    // Only owned elements that ActivityUtil.isTypeClassifier accepts are compared by name. The
	    // first exact match wins, and null arguments give null.
	    if(namespace == null || name == null) return null;
	    
	    List ownedElements = namespace.getAllOwnedElements();
	    
	    for (Iterator it = ownedElements.iterator(); it.hasNext();) {
	        UModelElement e = (UModelElement)it.next();
	        if (ActivityUtil.isTypeClassifier(e)) {
	            UClassifier cls = (UClassifier)e;
	            
	            if(cls.getNameString().equals(name)){
	                return cls;
	            }
	        } 
	    }
	    
	    return null;
	}

	/**
	 * ルートとなる名前空間以下のDataTypeStereotypeを持つ
	 * Classifierを返す。
	 * @param namespace ネームスペース
         * @return 指定した名前を持つClassifierがあれば最初に検出したそれを返す。なければnull
	 */
	public static UClassifier findDataTypeClassifier(UNamespace namespace,
			String name) {
		// Only owned classifiers that DfdChecks.isDataTypeClassifier accepts are compared by name.
		// The first exact match wins, and null arguments give null.
		if (namespace == null || name == null) {
			return null;
		}
		List ownedElements = namespace.getAllOwnedElements();
		
		for (Iterator it = ownedElements.iterator(); it.hasNext();) {
			UModelElement e = (UModelElement)it.next();
			if (e instanceof UClassifier) {
				if (!DfdChecks.isDataTypeClassifier((UClassifier) e)) {
					continue;
				}
				
				UClassifier cls = (UClassifier)e;
				if (cls.getNameString().equals(name)) {
					
					return cls;
				}
			} 
		}
		
		return null;
	}

	public static List getInstancesOf(EntityStore store, Class cls){
		List list = new ArrayList();
		// A null store gives null rather than an empty list. Otherwise every entity that is an
		// instance of cls, subclasses included, is returned in iterator order.
		if(store == null) return null;
		Iterator iterator = store.iterateEntities();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if(cls.isInstance(obj)){
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * カレントプロジェクトのプロジェクトモデル (ルート名前空間) を返します。
	 * DeleteStereotypeDefinitionCommand はこれに変更を通知します。
	 *
	 * @return プロジェクトモデル、プロジェクトがなければ null
	 */
	public static UModel getInstance() {
		// This method and the no-argument getProjectModel, getProjectRoot, getRootModel and
		// getRootNamespace all return the same project model from getCurrentModel.
		return getCurrentModel();
	}

	/**
	 * カレントプロジェクトのプロジェクトモデルを返します。
	 *
	 * @return プロジェクトモデル、プロジェクトがなければ null
	 */
	public static UModel getProjectModel() {
		return getCurrentModel();
	}

	/**
	 * 指定したストアのプロジェクトモデルを返します。
	 *
	 * @param store ストア
	 * @return プロジェクトモデル
	 */
	public static UModel getProjectModel(EntityStore store) {
		return getModel2(store);
	}

	/**
	 * カレントプロジェクトのプロジェクトモデルを返します。
	 *
	 * @return プロジェクトモデル、プロジェクトがなければ null
	 */
	public static UModel getProjectRoot() {
		return getCurrentModel();
	}

	/**
	 * カレントプロジェクトのプロジェクトモデルを返します。
	 *
	 * @return プロジェクトモデル、プロジェクトがなければ null
	 */
	public static UModel getRootModel() {
		return getCurrentModel();
	}

	/**
	 * カレントプロジェクトのルート名前空間 (プロジェクトモデル) を返します。
	 *
	 * @return ルート名前空間、プロジェクトがなければ null
	 */
	public static UModel getRootNamespace() {
		return getCurrentModel();
	}

	/**
	 * 指定したストアのルートパッケージ (プロジェクトモデル) を返します。
	 *
	 * @param store ストア
	 * @return プロジェクトモデル
	 */
	public static UModel getRootPackage(EntityStore store) {
		return getModel2(store);
	}

	/**
	 * 指定したストアで新しい要素を置く名前空間 (プロジェクトモデル) を返します。
	 *
	 * @param store ストア
	 * @return プロジェクトモデル
	 */
	public static UModel getDefaultNamespace(EntityStore store) {
		return getModel2(store);
	}

	/**
	 * 指定したモデルを含む最上位の名前空間 (プロジェクトモデル) を返します。
	 *
	 * @param model モデル
	 * @return 最上位のモデル
	 */
	public static UModel getRootNamespace(UModel model) {
		UNamespace ns = model;
		// Climbs until a namespace has no owner. For example, a model inside the project model
		// returns the project model. A null model gives null, and a top that is not a UModel gives
		// model itself.
		while (ns != null && ns.getNamespace() != null) {
			ns = ns.getNamespace();
		}
		return (ns instanceof UModel) ? (UModel) ns : model;
	}

	/**
	 * 名前空間がルート名前空間 (所有者のないモデル) かを返します。
	 *
	 * @param ns 名前空間
	 * @return ルート名前空間なら true
	 */
	public static boolean isRootNamespace(UNamespace ns) {
		return ns instanceof UModel && ns.getNamespace() == null;
	}

	/**
	 * カレントプロジェクトのプロジェクトモデル直下の要素を返します。
	 *
	 * @return 要素のリスト。プロジェクトがなければ空リスト
	 */
	public static List getRootElements() {
		UModel model = getCurrentModel();
		if (model == null) {
			return new ArrayList();
		}
		// The owned elements of the current project model are returned, or a new empty list when
		// there is no project.
		return model.getOwnedElements();
	}

	/**
	 * 名前空間の直下から指定した名前の名前空間を返します。
	 *
	 * @param ns 名前空間
	 * @param name 名前
	 * @return 名前空間、なければ null
	 */
	public static UNamespace findChildNamespace(UNamespace ns, String name) {
		if (ns == null) {
			return null;
		}
		return findNamespaceByName(ns, name);
	}

	/**
	 * 名前空間の直下から指定した名前のクラシファイアを返します。
	 *
	 * @param ns 名前空間
	 * @param name 名前
	 * @return クラシファイア、なければ null
	 */
	public static UClassifier findClassifierIn(UNamespace ns, String name) {
		return findClassifierInNamespace(ns, name);
	}

	/**
	 * モデルの下にある全クラシファイア (入れ子を含む) をリストに追加して返します。
	 *
	 * @param model モデル
	 * @param list 追加先
	 * @return list
	 */
	public static List collectClassifiers(UModel model, ArrayList list) {
		// The casts select the private UNamespace/List overload; with the static types UModel and
		// ArrayList, the call would resolve to this method again.
		collectClassifiers((UNamespace) model, (List) list);
		return list;
	}

	/**
	 * "::" 区切りのパスでパッケージを探します。パスはプロジェクトモデルの名前から始まっても
	 * 始まらなくてもかまいません。空のパスはモデル自身を返します。
	 *
	 * @param model 探し始めるモデル
	 * @param path パッケージのパス
	 * @return パッケージ、なければ null
	 */
	public static UPackage findPackage(UModel model, String path) {
		if (model == null) {
			return null;
		}
		// A null or empty path returns the model itself.
		if (path == null || path.equals("")) {
			return model;
		}
		String[] names = path.split("::");
		// A first segment equal to the model's name is always treated as the model, never as a
		// child package with the same name. For example, "Model::a::b" and "a::b" both find b
		// under a under a model named Model.
		int start = names[0].equals(model.getNameString()) ? 1 : 0;
		UPackage cur = model;
		for (int i = start; i < names.length && cur != null; i++) {
			cur = findChildPackage(cur, names[i]);
		}
		return cur;
	}

	/**
	 * 図を所有するパッケージを返します (名前空間を上にたどった最初のパッケージ)。
	 *
	 * @param root プロジェクトモデル
	 * @param diagram 図
	 * @return パッケージ、なければ root
	 */
	public static UPackage getOwnerPackage(UModel root, UModelElement diagram) {
		// The search starts with the element's own namespace, so a package passed in is not
		// returned for itself. With no enclosing package, root is returned.
		UNamespace ns = diagram.getNamespace();
		while (ns != null && !(ns instanceof UPackage)) {
			ns = ns.getNamespace();
		}
		return (ns != null) ? (UPackage) ns : root;
	}

	/**
	 * ID が一致するモデル要素、プレゼンテーションまたはタグ付き値をストアから返します。
	 *
	 * @param root ストアのルート
	 * @param id ID
	 * @return 要素、なければ null
	 */
	public static IExObservable findEntity(EntityRoot root, String id) {
		return findElementOrPresentationById(root, id);
	}

	/**
	 * ID が一致するモデル要素、プレゼンテーションまたはタグ付き値をストアから返します。
	 *
	 * @param root ストアのルート
	 * @param id ID
	 * @return 要素、なければ null
	 */
	public static IExObservable findObjectsByClassName(EntityRoot root, String id) {
		// Like findEntity, this looks up by ID; the argument is not treated as a class name.
		return findElementOrPresentationById(root, id);
	}

	/**
	 * モデルの下 (所有要素、そのタグ付き値とプレゼンテーション) から ID が一致するものを返します。
	 *
	 * @param model 探し始めるモデル
	 * @param id ID
	 * @return 要素、なければ null
	 */
	public static IExObservable findObservable(UNamespace model, String id) {
		// Depth-first search below the model. For each owned element, the element is checked
		// first, then its tagged values, then its presentations, and only then does the search
		// descend into it if it is a namespace. The first hit in that order is returned.
		if (model == null || id == null) {
			return null;
		}
		if (id.equals(model.getId())) {
			return model;
		}
		for (Iterator it = model.getOwnedElements().iterator(); it.hasNext();) {
			UModelElement me = (UModelElement) it.next();
			if (id.equals(me.getId())) {
				return me;
			}
			for (Iterator t = me.getTaggedValue().iterator(); t.hasNext();) {
				UTaggedValue tv = (UTaggedValue) t.next();
				if (id.equals(tv.getId())) {
					return tv;
				}
			}
			for (Iterator p = me.getPresentations().iterator(); p.hasNext();) {
				IUPresentation ps = (IUPresentation) p.next();
				if (id.equals(ps.getId())) {
					return ps;
				}
			}
			if (me instanceof UNamespace) {
				IExObservable found = findObservable((UNamespace) me, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * カレントプロジェクトの ER モデル (タグ付き値 jude.er.model が true のモデル) を返します。
	 *
	 * @return ER モデル、なければ null
	 */
	public static UModel getERModel() {
		UModel root = getCurrentModel();
		if (root == null) {
			return null;
		}
		// The first owned UModel that SimpleModel.isERModel accepts is returned, checked directly
		// under the current project model.
		for (Iterator it = root.getOwnedElements().iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof UModel && SimpleModel.isERModel((UModel) o)) {
				return (UModel) o;
			}
		}
		return null;
	}

	/**
	 * ER モデルのスキーマパッケージを返します。
	 *
	 * @param erModel ER モデル
	 * @return スキーマパッケージ、なければ null
	 */
	public static UPackage getSchemaPackage(UModel erModel) {
		if (erModel == null) {
			return null;
		}
		// The schema package is read from the ER model's SimpleUml wrapper.
		return ((SimpleModel) SimpleUmlUtil.getSimpleUml(erModel)).getERSchema();
	}

	/**
	 * カレントプロジェクトの ER データ型モデルを返します。
	 *
	 * @return ER データ型モデル、なければ null
	 */
	public static UPackage getERDatatypePackage() {
		UModel erModel = getERModel();
		if (erModel == null) {
			return null;
		}
		// The data type package is taken from the same wrapper as the schema in getSchemaPackage,
		// for the ER model found by getERModel.
		return ((SimpleModel) SimpleUmlUtil.getSimpleUml(erModel)).getERDatatype();
	}

	/**
	 * uid または ID が一致する最初の要素またはプレゼンテーションを返します。
	 *
	 * @param root ストアのルート
	 * @param uid uid または ID
	 * @return 要素、なければ null
	 */
	public static IExObservable findElementsByUid(EntityRoot root, String uid) {
		// Unlike the store version of findElementsByUid, only UElements are checked and only the
		// first match is returned. Presentations are never returned here.
		for (Iterator it = root.entityIterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof UElement) {
				UElement element = (UElement) o;
				if (uid.equals(element.getUid()) || uid.equals(element.getId())) {
					return element;
				}
			}
		}
		return null;
	}
}
