/*
 * Builds and coordinates the views for one open project. A main, tree, list and tool view are
 * always created; the hierarchy, matrix, alias (filter), validation and optional views are added
 * only when a preference, feature flag or resource key allows them. Every view goes through
 * addViewItem/removeViewItem so the ProjectViewController is told about it, and initial creation
 * is bracketed by the controller's beginSetup/endSetup. Selection queries start from the active
 * view, found by matching the controller's selected component, and narrow the result to model
 * elements or topic presentations. Action events rebuild the filter or hierarchy view and install
 * a project view mode created by class name from resources.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ProjectViewMode;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JTree;

import unnamed.ContextHolder;
import unnamed.EditMode;
import unnamed.ElementTreeProperties;
import unnamed.PropertiesHolder;
import unnamed.ProjectService;
import unnamed.SelectableItem;
import unnamed.ToolBarItem;
import unnamed.TreeModelAdapter;
import unnamed.TreeSelectionHandler;
import unnamed.ViewItem;
import unnamed.ViewManager;
import unnamed.ViewMode;

public class ProjectView extends ViewManager
        implements ActionListener {
    /**
     * Static and overwritten by every constructed instance, so getResourceBundle returns whatever
     * the most recent ProjectView loaded.
     */
    private static JP.co.obnevio.caddies.golf.util.ResourceProperties resources;

    private Action[] actions = new Action[0];

    private MainView mainView;
    private SecondaryView secondaryView;
    private TreeView treeView;
    private ProjectView2 listView;
    private ViewBase optionalView;
    private ToolView toolView;
    private FilterView filterView;
    private ValidationView validationView;
    private HierarchyView hierarchyView;
    /**
     * Maps each action's Action.NAME value to the action and is handed, with the resources, to the
     * controller's initActions.
     */
    private Map actionMap;
    private boolean visible = false;

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Field initializers, including the registry that receives this, run before this body, so the
     * registry exists before any view is created.
     */
    public ProjectView(Project project) {
        resources = JudeResources.getProjectViewProps();
        // A missing property bundle is fatal: the user sees a message and construction aborts with
        // a RuntimeException, so no half-built view manager is returned.
        if (resources == null) {
            MessageBox.showMessage("app",
                    "no_project_view_property.message");
            throw new RuntimeException(
                    "resource for ProjectView was not found.");
        }
        this.project = project;
        // Read once here and cached; it must be set before createViews, which asks
        // isAliasViewShown whether to build the filter view.
        showAliasView = ProjectContext.preferences.getBooleanValue("basic.editor.show_alias_view");
        // The action map is built before setup begins so the controller already has its actions
        // when views start arriving.
        initActionMap();
        getProjectViewController().beginSetup();
        createViews();
        getProjectViewController().endSetup();
    }

    private void createViews() {
        // The main view is always built and added first; each addViewItem call also registers the
        // view with the controller.
        mainView = new MainView(project.doc);
        addViewItem(mainView);
        if (isHierarchyViewShown()) {
            hierarchyView = new HierarchyView(this, project.doc);
            addViewItem(hierarchyView);
        }
        if (JP.co.obnevio.caddies.jomt.jutil.FeatureUtil.isMatrixEnabled()) {
            secondaryView = new SecondaryView(project.doc);
            addViewItem(secondaryView);
        }

        treeView = new TreeView(project);
        addViewItem(treeView);
        listView = new ProjectView2(project);
        addViewItem(listView);

        toolView = new ToolView();
        addViewItem(toolView);

        if (isAliasViewShown()) {
            filterView = new FilterView(this, project.doc);
            addViewItem(filterView);
        }
        // The validation view exists only when the resource key resolves; getResourceString turns
        // a MissingResourceException into null.
        if (getResourceString("projectview.view.validation.action") != null) {
            validationView = new ValidationView();
            addViewItem(validationView);

        }

        if (ProjectContext.optionalViewEnabled) {
            optionalView = new OptionalView(project.doc);
            addViewItem(optionalView);
        }

    }

    @Override
    public void addViewItem(ViewItem viewItem) {
        // The base class registers the item first, and then the controller is told, so the
        // controller never sees a view the manager does not hold.
        super.addViewItem(viewItem);
        onElementAdded(viewItem);
    }

    @Override
    public void removeViewItem(ViewItem viewItem) {
        // The reverse of addViewItem: the controller drops the view while it is still registered
        // with the base class.
        onElementRemoved(viewItem);
        super.removeViewItem(viewItem);
    }

    private void onElementAdded(ViewItem viewItem) {
        getProjectViewController().addView(viewItem);
    }

    private void onElementRemoved(ViewItem viewItem) {
        getProjectViewController().removeView(viewItem);
    }

    /**
     * True only while refreshViews runs; the finally block resets it even if a refresh throws.
     */
    protected boolean updating = false;

    /**
     * Only the main, filter, hierarchy, matrix and optional views are refreshed against the
     * project document; the tree, list, tool and validation views are left alone.
     */
    public void refreshViews() {
        updating = true;
        try {
            mainView.refresh(project.doc);
            if (filterView != null) {
                filterView.refresh(project.doc);
            }
            if (hierarchyView != null) {
                hierarchyView.refresh(project.doc);
            }
            // secondaryView is created only when this same flag is on, so the flag stands in for a
            // null check.
            if (JP.co.obnevio.caddies.jomt.jutil.FeatureUtil.isMatrixEnabled()) {
                secondaryView.refresh(project.doc);
            }
            if (ProjectContext.optionalViewEnabled) {
                optionalView.refresh(project.doc);
            }
        } finally {
            updating = false;
        }
    }

    public ViewBase getMainView() {
        return mainView;
    }

    public ViewBase getHierarchyView() {
        return hierarchyView;
    }

    public FilterViewBase getFilterView() {
        return filterView;
    }

    public ViewBase getSecondaryView() {
        return secondaryView;
    }

    public ViewBase getOptionalView() {
        return optionalView;
    }

    public TreeView getTreeView() {
        return treeView;
    }

    public ProjectView2 getListView() {
        return listView;
    }

    public void updateViews() {
        getProjectViewController().updateViews();
    }

    @Override
    public void onViewChanged(ViewItem viewItem) {
        super.onViewChanged(viewItem);
        List items = getViewItems();
        for (int i = 0; i < items.size(); ++i) {
            SelectableItem item = (SelectableItem) items.get(i);
            // Exactly one item ends up selected, the one passed in; for example, with five views
            // and the tree view passed, four are deselected and the tree view is selected.
            setItemSelected(item, item == viewItem);
        }
    }

    public void refreshView(ViewItem viewItem) {
        // Marks the view selected among the others before asking the controller to bring it to the
        // front.
        onViewChanged(viewItem);
        getProjectViewController().showView(viewItem);
    }

    /**
     * Compares by identity the controller's selected component with each view's context component,
     * in the order main, secondary, tree, tool, filter, validation, list, hierarchy, and returns
     * null when none matches.
     */
    public ViewItem getActiveView() {
        Component component = getProjectViewController().getSelectedComponent();
        if (mainView != null
                && ((ContextHolder) mainView.getContext()).getComponent()
                == component) {
            return mainView;
        }
        if (secondaryView != null
                && ((ContextHolder) secondaryView.getContext()).getComponent()
                == component) {
            return secondaryView;
        }
        if (treeView != null
                && ((ContextHolder) treeView.getContext()).getComponent()
                == component) {
            return treeView;
        }
        if (toolView != null
                && ((ContextHolder) toolView.getContext()).getComponent()
                == component) {
            return toolView;
        }
        if (filterView != null
                && ((ContextHolder) filterView.getContext()).getComponent()
                == component) {
            return filterView;
        }
        if (validationView != null
                && ((ContextHolder) validationView.getContext()).getComponent()
                == component) {
            return validationView;
        }
        if (listView != null
                && ((ContextHolder) listView.getContext()).getComponent()
                == component) {
            return listView;
        }
        if (hierarchyView != null
                && ((ContextHolder) hierarchyView.getContext()).getComponent()
                == component) {
            return hierarchyView;
        }
        return null;
    }

    /**
     * このプロジェクトビューのリソースを解放します。
     */
    @Override
    public void dispose() {

        // The controller is released before the base class disposes and the view items are
        // cleared.
        getProjectViewController().release();

        super.dispose();
        clearViewItems();

        project = null;
        mainView = null;
        filterView = null;
        secondaryView = null;
        optionalView = null;
        hierarchyView = null;

        actions = null;
    }

    @Override
    public Object[] getSelectedObjects() {
        List list = new ArrayList();
        ViewItem view = getActiveView();
        if (view instanceof SelectableItem) {
            Object[] objects = ((SelectableItem) view).getSelection();
            if (objects != null) {
                for (int i = 0; i < objects.length; ++i) {
                    list.add(objects[i]);
                }
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.toArray();
    }

    //selected must be one at least and the first is model element.
    public UModelElement getSelectedModelElement() {
        Object[] presentations = getSelectedObjects();
        if (presentations == null || presentations.length == 0) {
            return null;
        }
        if (!(presentations[0] instanceof PresentationHolder)) {
            return null;
        }
        UElement element =
                ((PresentationHolder) presentations[0]).getElement();
        if (!(element instanceof UModelElement)) {
            return null;
        }
        return (UModelElement) element;
    }

    /**
     * Returns null when nothing is selected, but an empty set when objects are selected and none
     * qualify; being a set, two presentations of the same element yield one entry.
     */
    public Set getSelectedModelElements() {
        Object[] presentations = getSelectedObjects();
        if (presentations == null) {
            return null;
        }
        Set elements = new HashSet();
        for (int i = 0; i < presentations.length; ++i) {
            if (!(presentations[i] instanceof PresentationHolder)) {
                continue;
            }
            UElement element =
                    ((PresentationHolder) presentations[i]).getElement();
            if (element instanceof UModelElement) {
                UModelElement me = (UModelElement) element;
                // ER domain models and ER relationship ends are left out of the result even though
                // they are model elements.
                if (me instanceof UModel
                        && SimpleModel.isERDomainModel((UModel) me)) {
                    continue;
                }
                if (me instanceof ERRelationshipEnd) {
                    continue;
                }
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * Keeps only topic presentations (IMMTopicPresentation); it returns null on no selection and
     * an empty list when none match.
     */
    public List getSelectedPresentations() {
        Object[] presentations = getSelectedObjects();
        if (presentations == null) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < presentations.length; ++i) {
            if (!(presentations[i] instanceof PresentationHolder)) {
                continue;
            }
            IUPresentation p = ((PresentationHolder) presentations[i]).getPresentation();
            if ((p instanceof IMMTopicPresentation)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Never returns null: it merges the model elements and topic presentations, treating a null
     * from either query as nothing.
     */
    public Set getSelectedElementsAndPresentations() {
        Set set = new HashSet();
        Set modelElements = getSelectedModelElements();
        if (modelElements != null) {
            set.addAll(modelElements);
        }
        List presentations = getSelectedPresentations();
        if (presentations != null) {
            set.addAll(presentations);
        }
        return set;
    }

    public Project getProject() {
        return project;
    }

    public TreeModel getTreeModel() {
        // Assumes the tool view's context component is a ToolViewComponent; each call wraps it in
        // a new TreeModelAdapter.
        ToolViewComponent comp = (ToolViewComponent) ((ContextHolder) toolView.getContext()).getComponent();
        return new TreeModelAdapter(comp);
    }

    @Override
    protected ProjectService getController() {
        return ProjectContext.application.getProjectService();
    }

    final ProjectViewController getProjectViewController() {
        // Casts the base class's viewController; every controller call in this class depends on it
        // being a ProjectViewController.
        return (ProjectViewController) viewController;
    }

    public ViewProperties getMainViewProperties() {
        return (ViewProperties) getRootViewItem(mainView);
    }

    public ViewProperties getHierarchyViewProperties() {
        return (ViewProperties) getRootViewItem(hierarchyView);
    }

    public FilterViewProperties getFilterViewProperties() {
        return (FilterViewProperties)
                getRootViewItem(filterView);
    }

    public MatrixViewProperties getMatrixViewProperties() {

        // Returns null when the matrix feature is off, since secondaryView is never built in that
        // case.
        if (JP.co.obnevio.caddies.jomt.jutil.FeatureUtil.isMatrixEnabled()) {
            return (MatrixViewProperties)
                    getRootViewItem(secondaryView);
        } else {
            return null;
        }

    }

    public ViewProperties getOptionalViewProperties() {
        return (ViewProperties) getRootViewItem(optionalView);
    }


    private ToolBarItem getRootViewItem(ViewItem view) {
        // Null-safe, so the property getters return null for views that were not created.
        return view != null ? view.getRootItem() : null;
    }

    private String getResourceString(String key) {
        // Looks the bundle up again rather than using the static field, and maps a missing key to
        // null so that callers can treat absence as a plain condition.
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException ex) {
            return null;
        }

    }

    private void initActionMap() {
        actionMap = new HashMap();
        for (int i = 0; i < actions.length; ++i) {
            Action action = actions[i];
            actionMap.put(action.getValue(Action.NAME), action);
        }
        getProjectViewController().initActions(resources, actionMap);
    }

    private Project project;
    private ViewRegistry registry = new ViewRegistry(this);

    public void reloadPresentations() {
        // Hides every view the registry holds; findView and getRegistryMap read from the same
        // registry.
        registry.hideAll();
    }

    public void openPackageView(UPackage pkg, EditMode view) {
        getProjectViewController().openPackageView(pkg, view);
    }

    public void openClassifierView(UClassifier classifier, EditMode view) {
        getProjectViewController().openClassifierView(classifier, view);
    }

    public void openTopicView(IMMTopicPresentation topic, EditMode view) {
        getProjectViewController().openTopicView(topic, view);
    }

    public void openObservableView(IExObservable observable, EditMode view) {
        getProjectViewController().openObservableView(observable, view);
    }

    public void openView(EditMode view) {
        getProjectViewController().openView(view);
    }

    public void openDiagramView(UDiagram diagram, EditMode view) {
        getProjectViewController().openDiagramView(diagram, view);
    }

    public void closeView(EditMode view) {
        getProjectViewController().closeView(view);
    }

    public void openElementView(UModelElement element, EditMode view) {
        getProjectViewController().openElementView(element, view);
    }

    public Map getRegistryMap() {
        return registry.getCache();
    }

    public static JP.co.obnevio.caddies.golf.util.ResourceProperties getResourceBundle() {
        return resources;
    }

    public EditMode findView(String key) {
        return registry.getView(key);
    }

    public ToolView getToolView() {
        return toolView;
    }


    /**
     * エイリアスビューを表示するかを保持
     */
    private boolean showAliasView = false;

    /**
     * エイリアスビューが表示するかを戻す。
     *
     * @return boolean
     */
    public boolean isAliasViewShown() {
        // Reflects the preference as read at construction, unlike isHierarchyViewShown, which
        // reads its preference on every call.
        return showAliasView;
    }

    public void actionPerformed(ActionEvent e) {
        // Any command other than the three below is ignored; a null action command throws
        // NullPointerException at the first equals call.
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("FILTER")) {
            // The rebuild happens only when FilterView reports that one is needed.
            if (FilterView.isRebuildRequired()) {
                rebuildFilterView();
            }
        } else if (actionCommand.equals("Check")) {
            // Stores the filter view's current sync setting as a preference; this branch needs
            // filterView to exist.
            ProjectContext.preferences.setBoolean("ui.alias.group.basic.sync_with_diagram_selection", filterView.isSyncWithDiagramSelection());
        } else if (actionCommand.equals("HIERARCHY_FILTER")) {
            if (HierarchyView.isRebuildRequired()) {
                rebuildHierarchyView();
            }

        }
    }

    private void rebuildHierarchyView() {
        // The old view is always unregistered; a new one is built only when the preference is
        // still on.
        removeViewItem(hierarchyView);
        if (isHierarchyViewShown()) {
            hierarchyView = new HierarchyView(this, project.doc);
            // The new view's content is refreshed before it is added, so the controller receives a
            // populated view.
            hierarchyView.getContentView().refresh(project.doc);
            addViewItem(hierarchyView);

            // 階層ビューのプロジェクトビュー・モードを作成します。
            final String propValue = JudeResources.getJudeProps()
                    .getString("jude.project_view_mode_manager");
            Class pvModeClass = null;
            try {
                // A class name that cannot be loaded, or a class that cannot be instantiated,
                // leaves pvModeManager null after the trace is printed; the method then returns
                // before modes, the selection listener or refreshView are set up.
                pvModeClass = Class.forName(propValue);
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }

            ProjectViewMode pvModeManager = null;
            try {
                if (pvModeClass != null) {
                    pvModeManager = (ProjectViewMode) pvModeClass
                            .newInstance();
                }
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
            if (pvModeManager == null) {
                return;
            }

            ViewProperties pTarget =
                    getHierarchyViewProperties();
            pvModeManager.setProjectView(this);
            pvModeManager.setViewProperties(pTarget);
            // The mode manager becomes the hierarchy view's only mode.
            ViewMode[] pViewModes = new ViewMode[]{pvModeManager};

            getHierarchyView().setModes(pViewModes);
            //選択変更対応
            final JTree tree = (JTree) ((ElementTreeProperties) getHierarchyViewProperties()).getTree();
            // Connects the new tree's selection changes to the main controller's shared tree
            // selection handler, which the rebuilt tree would otherwise lack.
            tree.getSelectionModel().addTreeSelectionListener((TreeSelectionHandler) ProjectContext.mainController.getTreeSelectionListener());
            refreshView(hierarchyView);
        }
    }

    public boolean isHierarchyViewShown() {
        // Read from preferences on each call, so createViews and rebuildHierarchyView see the
        // current setting.
        return ProjectContext.preferences.getBooleanValue("basic.editor.show_hierarchy_view");
    }

    private void rebuildFilterView() {
        // When the alias view is turned off, the old view is removed and pTarget stays null, so
        // the steps guarded by pTarget are skipped.
        removeViewItem(filterView);
        if (isAliasViewShown()) {
            filterView = new FilterView(this, project.doc);
            addViewItem(filterView);
        }
        ViewProperties pTarget = null;
        if (isAliasViewShown()) {
            ElementTree elementTree =
                    ((ElementTreeHolder) ((PropertiesHolder) getFilterViewProperties()).getContent()).getElementTree();
            // The mode works on fresh ElementTreeProperties that wrap the filter view's element
            // tree, not on the view's own properties object.
            pTarget = new ElementTreeProperties(elementTree);
        }
        if (pTarget != null) {
            // エイリアス・プロジェクトビューのプロジェクトビュー・モードを作成します。
            final String propValue = JudeResources.getJudeProps()
                    .getString("jude.project_view_mode_manager");
            Class pvModeClass = null;
            try {
                pvModeClass = Class.forName(propValue);
            } catch (ClassNotFoundException ex) {
            }
            ProjectViewMode pvModeManager = null;
            try {
                if (pvModeClass != null) {
                    pvModeManager = (ProjectViewMode) pvModeClass
                            .newInstance();
                }
            } catch (Exception ex1) {
            }
            if (pvModeManager == null) {
                return;
            }

            pvModeManager.setProjectView(this);
            pvModeManager.setViewProperties(pTarget);
            // Marks the mode as filtered, which is what distinguishes it from the hierarchy view's
            // mode.
            pvModeManager.setFiltered(true);

            ViewMode[] pViewModes = new ViewMode[]{pvModeManager};

            getFilterView().setModes(pViewModes);
        }

        if (pTarget != null) {
            // The refresh is bracketed by applying the state saved before the update and then the
            // state for after the update, around the document refresh.
            pTarget.applyState(pTarget.getStateBeforeUpdate());
        }
        if (filterView != null) {
            filterView.refresh(project.doc);
        }
        if (pTarget != null) {
            pTarget.applyState(pTarget.getStateAfterUpdate());
        }
        refreshView(filterView);
    }

    public void removeObservableView(IExObservable observable,
                                     EditMode view) {
        getProjectViewController().removeObservableView(observable, view);
    }

}
