/*
 * Deletes the tagged values selected in the property view's tagged-value tab, all within one
 * transaction. The selected values come from the TaggedValueTab and are each removed through their
 * SimpleUml wrapper. The selected model element is only checked for null and is not otherwise
 * used.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.SelectableTabbedPane;
import unnamed.TaggedValueTab;

/**
 * タグ付き値を削除するためのコントローラー要素
 */
public class DeleteTaggedValueFromPropertyViewCommand extends BaseCommand {

    /** コンストラクタ. */
    public DeleteTaggedValueFromPropertyViewCommand() {}

    /** コマンドを実行する。 */
    @Override
    public void executeTransactionProcessing() {
        // The selection is read before the try, so a ClassCastException from a tab that is not a
        // TaggedValueTab propagates to the caller instead of being shown.
        List list = getSelectedTaggedValues();

        EntityStore es = ProjectContext.project.getCurrentContext().doc;
        try {
            // An empty selection returns before the transaction; a null list throws inside the try
            // and is shown.
            if(list.isEmpty()) return;
            UModelElement element = getSelectedModelElement();
            // The element serves only as a guard: with nothing selected in the property view,
            // nothing is deleted.
            if(element == null) return;

            try {
                es.beginTransaction();
                for(Iterator it = list.iterator(); it.hasNext();) {
                    UTaggedValue utv = (UTaggedValue) it.next();
                    // Each tagged value is removed through its SimpleUml wrapper inside the one
                    // transaction.
                    SimpleUmlUtil.getSimpleUml(utv).remove();
                }
                es.commitTransaction();
            } catch(BadTransactionException _ex) {
                MessageBox.showException(_ex);
                es.abortTransaction();
            }
        } catch(Exception _ex) {
            MessageBox.showException(_ex);
        }
    }

    private UModelElement getSelectedModelElement() {
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
    }

    private List getSelectedTaggedValues() {
        SelectableTabbedPane impTabbedPane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();

        return (
            (TaggedValueTab) impTabbedPane.getSelectedComponent())
                .getSelectedTaggedValues();
    }
}
