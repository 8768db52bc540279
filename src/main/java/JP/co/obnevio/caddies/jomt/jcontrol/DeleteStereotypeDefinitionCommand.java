/*
 * Deletes the stereotype definition shown in the property panel from the "jude.profiles" profile
 * and writes the profile back into the entity store within one transaction. The constructor
 * captures the holder panel and its definition, so execution acts on what was selected when the
 * command was built, not when it runs. Execution removes the definition, notifies its observers,
 * stores the profile, signals ModelDiagrams, records a history entry and commits; a
 * BadTransactionException aborts the transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import unnamed.BaseCommand;
import unnamed.StereotypeDefinitionHolder;

/**
 * スレレオタイプ定義を削除するためのコントローラ要素
 */
public class DeleteStereotypeDefinitionCommand extends BaseCommand {
    /** プロファイル情報を提供するためのホルダ */
    private StereotypeDefinitionHolder profileHolder;
    /** 現在選択されているスレレオタイプ定義 */
    private StereotypeDefinition stereotypeDefinition;

    /**
     * コンストラクタ
     */
    public DeleteStereotypeDefinitionCommand() {
        // The cast assumes the selected panel is a StereotypeDefinitionHolder; any other panel
        // makes the constructor throw ClassCastException.
        profileHolder =
            (StereotypeDefinitionHolder) ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedPanel();
        stereotypeDefinition = profileHolder.getStereotypeDefinition();
    }

    /* (非 Javadoc)
     * @see unnamed.BaseCommand#executeTransactionProcessing()
     */
    @Override
    public void executeTransactionProcessing() {
         try {
            EntityStore es = ProjectContext.project.getCurrentContext().doc;
            // A holder with no definition ends the command before any transaction is opened.
            if (stereotypeDefinition == null) {
                return;
            }
            try {
                es.beginTransaction();
                UMLProfileManager.instance().getProfile("jude.profiles")
                    .removeStereotypeDefinition(stereotypeDefinition);
                // Observers of the definition are told after it has left the profile.
                stereotypeDefinition.notifyObservers();
                // The updated profile is written into es inside the same transaction, so it is
                // committed or aborted together with the removal.
                UMLProfileManager.instance().store(es);

                // ModelDiagrams is flagged as changed and its observers notified so the diagram
                // side learns of the profile change.
                ModelDiagrams.getInstance().setChanged();
                ModelDiagrams.getInstance().notifyObservers();
                // A history entry is recorded against ModelDiagrams before the commit.
                ModifyHistoryManager.getManager().addHistory(
                    ModelDiagrams.getInstance(),
                    1);

                es.commitTransaction();
            } catch (BadTransactionException exception) {
                MessageBox.showException(exception);
                es.abortTransaction();
            }
        } catch (Exception exception) {
            MessageBox.showException(exception);
        }
    }
}
