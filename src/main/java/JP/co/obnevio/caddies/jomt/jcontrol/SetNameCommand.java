/*
 * Gives a model element the default name "Name" when its name is empty, inside one transaction,
 * and then selects the edge in the view that shows the selected element. The element comes from
 * the element field or, when that is null, from the first selected PresentationHolder. The while
 * loop always runs exactly once because of the break that ends it. keepVisible sets whether the
 * property view is editable during the update, and it is locked again after success.
 * onRenameComplete runs after the loop even when a caught error rolled back the change.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.jomt.jviewElement.EdgeViewElement;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.List;

import unnamed.BaseCommand;
import unnamed.DiagramObject;

/**
 * 新規のモデルに対して、要素名に「Name」を設定します。<br>
 *
 */
public class SetNameCommand extends BaseCommand {

    /** 設定された要素名を保持します。 */
    String newName = "";

    /** 対象のモデル要素。 */
    UModelElement element;

    /** プロパティダイアログを編集可能とします。 */
    private boolean keepVisible = false;

    /**
     * このコマンドを実行します。
     */
    @Override
    public void execute() {
        // The store is fetched outside the inner try, so the commit and the rollback both act on
        // this same document.
        EntityStore source = ProjectContext.projectModel.getCurrentProject().doc;
        try {

            // 名前を設定すべき要素を取得します。(要素のメンバ変数elementにシェイプの要素をセットします。)
            while (true) {
                // A preset element field takes priority; otherwise the first selected element is
                // used.
                if (element == null) {
                    element = findTargetElement();
                }
                // Returning here also skips onRenameComplete, unlike the error paths below.
                if (element == null) {
                    // 該当要素が存在しない場合は処理を実行しません。
                    return;
                }
                try {
                    // DB更新系
                    source.beginTransaction();

                    // 名称を設定します。
                    newName = applyDefaultName(element);

                    // プロパティビューを編集可能にします。
                    ViewProperties vp = ProjectContext
                        .diagramView.getMainWindow().getViewProperties();
                    // keepVisible is false by default, so the property view is not editable while
                    // the name is updated.
                    vp.setEditable(keepVisible);

                    // 正常にdoc内を更新して下さい。
                    source.commit();

                    // 処理成功時
                    selectNewEdge();
                    // Reached only after a successful commit and edge selection, so the property
                    // view stays as set above when an exception skips it.
                    vp.setEditable(false);

                } catch (UMLSemanticsException umlse) {
                    // Rolling back leaves the document unmodified before the loop ends.
                    source.rollback();
                    // エラーを表示して終了します
                    MessageBox.showError(umlse);
                } catch (BadTransactionException e) {
                    // Here the error is shown before the rollback, the reverse of the
                    // UMLSemanticsException branch.
                    MessageBox.showError(e);
                    source.rollback();
                }
                // The loop exits after a single pass whether or not the update succeeded.
                break;
            }

            // 編集完了後の処理
            onRenameComplete();

        } catch (Exception e) {
            // Catches anything else, including exceptions thrown by onRenameComplete, and only
            // reports it.
            MessageBox.showError(e);
        }
    }

    /**
     * シェイプの要素を取得します。
     *
     * @return 対象の要素。見つからない場合はnull
     */
    private UModelElement findTargetElement() {
        return getSelectedElement();
    }

    /**
     * 選択されたモデル要素を取得します。
     *
     * @return UModelElement
     */
    protected UModelElement getSelectedElement() {
        // 選択されたPresentationに対する UMLElement を取得する。
        Object[] selectedObjects = ProjectContext.diagramView.getCurrentView().getSelection();
        // A null or empty selection gives null, and execute then returns without a transaction.
        if (selectedObjects == null || selectedObjects.length == 0) {
            return null;
        }
        // Only the first selected object is looked at; the rest of a multiple selection is
        // ignored.
        if (selectedObjects[0] instanceof PresentationHolder) {
            UElement element = ((PresentationHolder) selectedObjects[0]).getElement();
            if (element instanceof UModelElement) {
                return (UModelElement) element;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 選択された PresentationHolder を取得します。
     *
     * @return Presentation
     */
    protected Object getSelectedPresentation() {
        // This uses the same checks as getSelectedElement, but returns the holder itself so that
        // it can be compared by identity with edge parents.
        Object[] selectedObjects = ProjectContext.diagramView.getCurrentView().getSelection();
        if (selectedObjects == null || selectedObjects.length == 0) {
            return null;
        }
        if (selectedObjects[0] instanceof PresentationHolder) {
            return selectedObjects[0];
        } else {
            return null;
        }
    }

    /**
     * 要素名に「Name」を設定します。
     *
     * @param targetElement 要素
     * @return 設定された名前
     */
    protected String applyDefaultName(UModelElement targetElement) {
        // The element is marked dirty before it is changed, inside the caller's transaction.
        EntityStore.markDirty(targetElement);
        String name = targetElement.getNameString();
        // Only an empty name is replaced. For example, "" becomes "Name" and "Order" stays
        // "Order".
        if (name.equals("")) {
            name = "Name";
        }
        targetElement.setNameString(name);
        return name;
    }

    /**
     * テンプレートメソッドです。名前の編集が終了した後に呼ばれます。
     * このメソッドは、トランザクションの外で呼ばれます。
     * デフォルトだと何も行いません。なんか行いたい場合は、このメソッドを
     * オーバライドしてください。
     */
    protected void onRenameComplete() {
    }

    /**
     * 選択された要素が入っているエッジを選びます。
     */
    private void selectNewEdge() {

        // The selection is read after the commit, which is why selectNewEdge runs only on success.
        Object selectedPro = getSelectedPresentation();
        // 現在のビューを取得します。
        DiagramView2 view = ProjectContext.diagramView.getCurrentView();
        // ビュー内の図形をすべて取得します。

        List views = view.getViewElementList().toList();

        // Every view element is scanned until the first match is selected.
        for (int i = 0; i < views.size(); i++) {
            if (((DiagramObject) views.get(i)).
                matchesHitMask(64)) { // エッジ型であるか
                if (views.get(i) instanceof EdgeViewElement) { //IEdgeか

                    // The holder of the edge's parent is what gets compared with the selected
                    // holder.
                    PresentationHolder eph = (PresentationHolder)
                            ((EdgeViewElement) views.get(i)).
                            getParent().getUserObject();

                    UElement element;

                    // View elements without a user object are skipped, which avoids a
                    // NullPointerException on getElement.
                    if (((DiagramObject) views.get(i)).getUserObject() != null) {

                        element = ((PresentationHolder) ((DiagramObject) views.
                                                         get(i)).
                                   getUserObject()).getElement();

                        if (views.get(i) instanceof EdgeViewElement) {
                            // The comparison uses reference identity (==), so the edge must belong
                            // to the very same holder object that is selected.
                            if (eph ==
                                (PresentationHolder) selectedPro) {
                                // Only association, generalization, dependency, extend, include,
                                // link and port elements qualify.
                                if (element instanceof UAssociation ||
                                    element instanceof UGeneralization ||
                                    element instanceof UDependency ||
                                    element instanceof UExtend ||
                                    element instanceof UInclude ||
                                    element instanceof ULink ||
                                    element instanceof UPort) {
                                    EdgeViewElement value = (EdgeViewElement) views.get(i);
                                    // A hidden edge is passed over and the scan continues; the
                                    // break stops at the first visible match.
                                    if (value.isVisible()) {
                                        value.setSelected(true);
                                        value.setFocused(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The view is repainted even when no edge was selected.
        view.repaint();
    }
}
