/*
 * Handles mouse and key input on the project view's list of diagrams. The constructor disables the
 * default Enter binding and registers this mode as a mouse and key listener on the presenter's
 * component. Each click reads the document store and the active project view. A popup trigger
 * without modifiers selects the row under the pointer and shows the diagram context menu, while a
 * double click, like releasing Enter, raises an OpenDiagramEditorFromTab command. Clicks are
 * ignored unless the selected value is contained in the document store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorFromTabCommand;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectView2;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.undo.StateEditable;

import unnamed.CommandEvent;
import unnamed.MouseEventUtil;
import unnamed.EditMode;

/**
 * 図の一覧ビューでのマウス操作とキー操作を扱うクラス
 */
public class DiagramViewMode extends JomtMode {

    private ProjectView2 view;

    /** docStore */
    private EntityStore docStore = null;

    /**
     * コンストラクタ
     * @param view プロジェクトViewクラス
     */
    public DiagramViewMode(ProjectView2 view) {
        this.view = view;
        // エンターキー登録
        installEnterKeyBinding();
        view.getPresenter().getComponent().addMouseListener(this);
        view.getPresenter().getComponent().addKeyListener(this);
    }

    /**
     * エンターキーの既定の動作を無効にする
     */
    public void installEnterKeyBinding() {
        // Maps Enter to an action key while focus is inside the component, and the line below
        // binds that key to null so the default Enter action is no longer available. keyReleased
        // opens the editor instead.
        view
            .getPresenter()
            .getComponent()
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "enterKeyDispose");
        view.getPresenter().getActionMap().put("enterKeyDispose", null);
    }

    /**
     * ポップアップトリガーならメニューを表示し、
     * ダブルクリックなら図エディタを開く。
     * @param e マウスイベント
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // docStore is read again on every click, because the containment check below uses it.
        docStore = ProjectContext.projectModel.getEntityStore().doc;

        ProjectView2 projectView =
            (ProjectView2) ProjectContext.diagramView.getProjectView().getActiveView();

        // ポップアップトリガーの場合、クリックした位置の行を選択する。
        if (MouseEventUtil.isPopupTrigger(e)
            && !MouseEventUtil.isWithModifier(e)) {
            // A right-click first selects the row under the pointer, so the value read below and
            // the popup menu refer to that row.
            projectView.selectRow(projectView.getPresenter().getTable().rowAtPoint(e.getPoint()));
        }

        Object value = projectView.getSelectedValue();
        if (value == null) {
            return;
        } else if (!docStore.contains((StateEditable) value)) {
            return;
        }

        if (MouseEventUtil.isPopupTrigger(e)
            && !MouseEventUtil.isWithModifier(e)) {
            showDiagramPopup(value, e);

            // ダブルクリックの場合は図エディタをオープン
        } else if (e.getClickCount() >= 2) {
            openDiagramFromMouse(e);
        }
    }

    /**
     * 図一覧用のコンテキストメニューを表示させる。
     * @param value    選択されているノードの値
     * @param e       選択されたポイントを算出するためのイベント
     */
    private void showDiagramPopup(Object value, MouseEvent e) {

        EditMode editMode =
            view.getDiagramView("projectview.popupmenu.diagram_view");
        displayPopup(editMode, e);
    }

    /**
     * ポップアップメニューを表示する。
     * @param popup ポップアップメニュー
     * @param e     選択されたポイントを算出するためのイベント
     */
    private void displayPopup(EditMode popup, MouseEvent e) {
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * DiagramViewをダブルクリックで開くようにする
     */
    private void openDiagramFromMouse(MouseEvent e) {

        openDiagramEditor(e);
    }

    /**
     * エンターキー押下で開くようにする
     */
    @Override
    public void keyReleased(KeyEvent e) {
        super.keyReleased(e);

        // Enter opens the editor without the document-store check that clicks make.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            openDiagramEditor(e);
        }
    }

    /**
     * DiagramEditorのオープンコマンドを発行する
     */
    private void openDiagramEditor(InputEvent e) {
        OpenDiagramEditorFromTabCommand cmd = new OpenDiagramEditorFromTabCommand();
        // Nothing is set on the command; the event passes along only the input event's source, id
        // and modifiers.
        raiseCommand(
            new CommandEvent(
                e.getSource(),
                e.getID(),
                "OpenDiagramEditorFromTab",
                cmd,
                e.getModifiers()));
    }

}
