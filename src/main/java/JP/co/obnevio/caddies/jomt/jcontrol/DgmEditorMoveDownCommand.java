/*
 * Moves the single selected attribute or operation one place down in its owner's list, inside one
 * transaction. The selection must hold exactly one presentation holder whose model element is a
 * UFeature. Attributes are dispatched by owner: an ER entity for ERAttribute, otherwise the
 * classifier namespace, otherwise the association end. Operations go to their classifier. The move
 * itself is done by the matching Simple wrapper's downAttribute or downOperation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import unnamed.BaseCommand;

/**
 * 選択された属性または操作の順序を一つ下へ移動するためのコントローラー要素
 */
public class DgmEditorMoveDownCommand extends BaseCommand {

    /** コンストラクタ. */
    public DgmEditorMoveDownCommand() {}

    /** コマンドを実行する。 */
    @Override
    public void executeTransactionProcessing() {

        // The current view is used without a null check; only BadTransactionException is caught,
        // so other exceptions propagate to the caller.
        DiagramView2 currentView = ProjectContext.gui.getCurrentDiagramView();
        EntityStore es =
            ProjectContext.project.getCurrentContext().doc;
        try {

            Object object[] = currentView.getSelection();
            // Yields null unless exactly one item is selected, which the UFeature test below then
            // rejects.
            UModelElement element = getSelectedElement(object);

            // Only features are handled, and null fails the instanceof test, so the command
            // returns before any transaction is opened.
            if (!(element instanceof UFeature))
                return;

            es.beginTransaction();

            //属性順序の変更
            if (element instanceof UAttribute) {
                //ERAttributeの場合
                if (element instanceof ERAttribute) {
                    // ERAttribute is tested inside the UAttribute branch, ahead of the general
                    // case, and its namespace is cast to EREntity.
                    EREntity entity =
                        (EREntity) ((ERAttribute) element).getNamespace();
                    SimpleEREntity sEntity = new SimpleEREntity(es, entity);
                    sEntity.downAttribute((ERAttribute) element);
                }
                 //属性のownerがClassifierである場合// UML
                else if (((UAttribute) element).getNamespace() != null) {
                    // A UML attribute with a namespace treats that namespace as a UClassifier; any
                    // other namespace type throws ClassCastException.
                    UClassifier classifier =
                        (UClassifier) ((UAttribute) element).getNamespace();
                    SimpleClassifier sClassifier =
                        new SimpleClassifier(es, classifier);
                    sClassifier.downAttribute((UAttribute) element);
                } else if (
                    ((UAttribute) element).getAssociationEnd() != null) {
                    //属性のownerがAssociationEndである場合
                    UAssociationEnd associationEnd =
                        ((UAttribute) element)
                            .getAssociationEnd();
                    SimpleAssociationEnd sAssociationEnd =
                        new SimpleAssociationEnd(es, associationEnd);
                    sAssociationEnd.downAttribute((UAttribute) element);
                }

                //各操作順序の変更
            } else
                if (element instanceof UOperation) {
                    // The operation's namespace is cast to UClassifier, whose wrapper performs the
                    // move.
                    UClassifier classifier =
                        (UClassifier) ((UOperation) element).getNamespace();
                    SimpleClassifier sClassifier =
                        new SimpleClassifier(es, classifier);
                    sClassifier.downOperation((UOperation) element);
                }

            es.commitTransaction();

        } catch (BadTransactionException _ex) {
            MessageBox.showException(_ex);
            es.abortTransaction();
        }
    }

    /**
     * 対象モデル要素を取得します。
     * @param object 対象プレゼンテーションの配列
     * @return モデル要素
     */
    private UModelElement getSelectedElement(Object[] object) {
        // Exactly one selected item is required. For example, two selected presentations give
        // null; a single item that is not a PresentationHolder throws ClassCastException.
        if (object.length == 1) {
            return (UModelElement) ((PresentationHolder) object[0]).getModelElement();
        } else
            return null;
    }
}
