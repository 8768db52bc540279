package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.simpleER.SimpleERIndex;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.awt.Component;
import java.util.Iterator;

import unnamed.BaseCommand;
import unnamed.ERIndexTab;
import unnamed.SelectableTabbedPane;

/**
 * Removes the indexes selected in the index tab of the property view from their ER entity.
 */
public class DeleteERIndexFromPropertyViewCommand extends BaseCommand {

    @Override
    public void executeTransactionProcessing() {
        try {
            // Any exception here or below is shown to the user rather than thrown.
            Iterator iterator = getSelectedIndexes();
            // Nothing selected (or another tab in front): nothing to delete.
            if (iterator == null || !iterator.hasNext()) {
                return;
            }
            // The current project's store is used, and this command opens its own transaction on
            // it.
            EntityStore es = ProjectContext.project.getCurrentContext().doc;
            try {
                // All selected indexes are removed in one transaction. A transaction failure
                // aborts the whole batch after the message is shown.
                es.beginTransaction();
                while (iterator.hasNext()) {
                    ERIndex index = (ERIndex) iterator.next();
                    new SimpleERIndex(es, index).remove();
                }
                es.commitTransaction();
            } catch (BadTransactionException e) {
                MessageBox.showException(e);
                es.abortTransaction();
            }
        } catch (Exception e) {
            MessageBox.showException(e);
        }
    }

    /** Returns the indexes selected in the index tab in front, or null. */
    protected Iterator getSelectedIndexes() {
        SelectableTabbedPane pane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
        Component tab = pane.getSelectedComponent();
        // Only the index tab, when it is in front, provides a selection.
        if (tab instanceof ERIndexTab) {
            return ((ERIndexTab) tab).getSelectedItems();
        }
        return null;
    }
}
