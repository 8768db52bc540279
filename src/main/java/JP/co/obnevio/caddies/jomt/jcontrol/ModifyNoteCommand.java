/*
 * Applies edited text to a note presentation inside a document transaction. When the text or the
 * note field is unset, execute takes both from the active diagram view: the label editor's text
 * and the presentation of the selected item. Once both are filled they stay set on this instance,
 * so a later execute reuses them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

import unnamed.SelectableItem;
import unnamed.PresentationView;
import unnamed.ModelDocument;
import unnamed.ErrorReporter;
import unnamed.Command;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/**
 * ノートプレゼンテーションの編集を行うコマンド。
 *
 */
public class ModifyNoteCommand extends Command {

    /** 編集後のテキスト */
    private String labelText;

    /** 編集対象ノート */
    private INotePresentation notePresentation;

    /**
     * 実行メソッド
     *
     */
    public void execute() {
        try {
            // If either field is missing, both are fetched again, overwriting any value already
            // held.
            if (labelText == null || notePresentation == null) {
                
                PresentationView view = AppContext.ui.getDiagramEditor().getActiveView();
                if (view == null) {
                    return;
                }
                
                if (!(view instanceof PresentationView)) {
                    return;
                }
                
                //ラベルを取得する
                labelText = view.getLabelEditor().getText();
                
                // The casts assume the selected item is a SelectableItem holding a note; any other
                // type throws ClassCastException, which the outer handler reports.
                SelectableItem selectable = (SelectableItem)view.getSelectedItem();
                notePresentation = (INotePresentation)selectable.getPresentation();
            } 

            if (labelText == null || notePresentation == null) {
                return;
            }
            
            ModelDocument docModel = AppContext.projectManager.getCurrentProject().doc;
            try {

                // setLabel runs between begin and end so the change is one transaction; a
                // BadTransactionException is reported and the transaction aborted.
                docModel.beginTransaction();
                notePresentation.setLabel(labelText);
                docModel.endTransaction();

            } catch (BadTransactionException e) {
                ErrorReporter.handleException(e);
                docModel.abortTransaction();
            }
            
        } catch ( Exception ex ){
            // Any other exception is reported and the command ends.
            ErrorReporter.handleException(ex); 
        }
    }
}
