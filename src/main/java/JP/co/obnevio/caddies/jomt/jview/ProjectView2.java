/*
 * Forwards row selection and table refresh to a ProjectViewPresenter and builds its actions
 * through a ProjectViewDelegate. The constructor initialises the delegate, loads the shared
 * resource properties and then registers actions by name. The presenter is supplied afterwards
 * through setPresenter, so it must be set before the selection and refresh methods are used.
 * Activation refreshes the table, and a selection change selects the chosen model element in the
 * controller.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;

import unnamed.ProjectService;

/**
 * プロジェクトビューです。
 */
public class ProjectView2 extends unnamed.AbstractView {

    private ProjectViewPresenter presenter;

    private PopupMenuHandler popupHandler = new PopupMenuHandler(this);

    /**
     * Static, so every instance shares the properties loaded by the most recent construction.
     */
    private static JP.co.obnevio.caddies.golf.util.ResourceProperties resources;

    private Map actionMap;

    /**
     * Starts as an empty array, and cleanup sets it to null.
     */
    private Action[] actions = new Action[0];

    /**
     * コンストラクタ。
     * 
     * @param project プロジェクト
     */
    public ProjectView2(Project project) {

        // Runs before the resources are loaded, whereas initActionMap needs those resources and so
        // comes last.
        initializeView();
        resources = JudeResources.getProjectViewProps();
        // Missing properties show an error message and abort construction with a RuntimeException.
        if (resources == null) {
            MessageBox.showErrorMessage("app", "NoProjectViewProperty");
            throw new RuntimeException("resource for ProjectView was not found.");
        }
        initActionMap();
        
    }
    
    @Override
    public void cleanup() {
        super.cleanup();
        actions = null;
    }

    private void initActionMap() {
        actionMap = new HashMap();
        // Keys each action by its NAME value, so a later action with the same name replaces an
        // earlier one.
        for (int i = 0; i < actions.length; ++i) {
            Action action = actions[i];
            actionMap.put(action.getValue(Action.NAME), action);
        }
        ((ProjectViewDelegate) delegate).initActions(resources, actionMap);
    }

    /**
     * Returns null until some instance has been constructed.
     */
    public static JP.co.obnevio.caddies.golf.util.ResourceProperties getResources() {
        return resources;
    }


    /**
     * ビューを初期化します。
     */
    private void initializeView() {
        ((ProjectViewDelegate) delegate).initialize();
    }

    
    /**
     * 表のインデックスで行を選択します。
     * 
     * @param rowIndex
     */
    public void selectRow(int rowIndex) {
        presenter.selectRow(rowIndex);
    }

    /** 
     * 選択行にあるカラムの値を取得します。
     * 
     * @return 選択行にあるカラム。
     */
    public Object getSelectedValue() {
        return presenter.getSelectedValue();
    }

    /** 
     * 選択されている要素を返します。
     * 
     * @return 選択されている要素。
     */
    public List getSelectedItems() {
        return presenter.getSelectedItems();
    }

    /** 
     * アクセサ。
     * @return presenter を返します。
     */
    public ProjectViewPresenter getPresenter() {
        return presenter;
    }
    

    /**
     * テーブルをリフレッシュします。
     */
    public void refreshTable() {
        presenter.refresh(true);
    }


    /** メッセージ文字列を取得します。
     * @param key キー
     * @return　メッセージ文字列
     */
    public static String getMessage(String key) {
        // Reads the properties fresh on each call instead of using the cached static field.
        return JudeResources.getProjectViewProps().getString(key);
    }

    
    /** 選択が変わったときに呼びだされるリスナーです。
     * 選択されたモデル要素を選択状態にします。
     * @param e　リストイベント
     */
    public void onSelectionChanged(ListSelectionEvent e) {
        // Ignores the event when no row is selected.
        if (presenter.getTable().getSelectedRow()== -1) {
            return;
        }
        Object selected = presenter.getSelectedValue();
        // Selected values that are not model elements are ignored.
        if (selected instanceof UModelElement) {
            ProjectContext.controller.selectModel((UModelElement) selected);
        }
    }

    /** アクセサ。
     * 
     * @param p
     */
    public void setPresenter(ProjectViewPresenter p) {
        this.presenter = p;
    }

    /**
     * 対応するコントローラーを返します。
     * 
     * @return 対応するコントローラ
     */
    @Override
    protected ProjectService createController() {
        return ProjectContext.serviceLocator.getProjectService();
    }

    /**
     * ビューの表示名を返します。
     */
    @Override
    public String getTitle() {
        return getResourceString("projectview.view.diagram.label");
    }

    /**
     * ビューの説明を返します。
     */
    @Override
    public String getDescription() {
        return getResourceString("projectview.view.diagram.tooltip");
    }

    /**
     * @param string キー
     * @return リソース文字列
     */
    private String getResourceString(String string) {
        return JudeResources.getProjectViewProps().getString(string);
    }

    /** ビューが アクティブになったときに呼び出されます。
     */
    @Override
    public void onActivated() {
        super.onActivated();
        // Each activation rebuilds the table through the presenter with refresh(true).
        refreshTable();
    }

    /**
     * ビューが非アクティブになったときに呼び出されます。
     */
    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    /** 
     * ProjectViewDelegateを取得します。
     * @return ProjectViewDelegateを返します。
     */
    final ProjectViewDelegate getViewDelegate() {
        return (ProjectViewDelegate) delegate;
    }

    /** 指定された値に対応する編集モードを返します。
     * @param value ビューの種類
     */
    public unnamed.EditMode getDiagramView(String value) {
        // Delegates to the popup handler created with this view.
        return popupHandler.getEditMode(value);
    }

}
