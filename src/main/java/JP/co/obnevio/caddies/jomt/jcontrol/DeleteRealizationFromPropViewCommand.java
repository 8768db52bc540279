/*
 * Removes the usages selected in the property view's usage table, all in one transaction.
 * getSelectedUsages reads the tab in front of the property pane, looking inside a detail tab to
 * its panel, and returns the table's selected items or null. executeTransactionProcessing opens a
 * transaction on the current project's store, removes each usage through its simple wrapper, and
 * commits. A transaction failure is shown and the transaction aborted; any other exception is
 * shown to the user.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Component;
import java.util.Iterator;

import unnamed.BaseCommand;
import unnamed.DetailPropertyTab;
import unnamed.SelectableTabbedPane;
import unnamed.UsageTablePanel;

/**
 * Removes the usages (realizations) selected in the usage table of the property view's option
 * tab.
 */
public class DeleteRealizationFromPropViewCommand extends BaseCommand {

    @Override
    public void executeTransactionProcessing() {
        try {
            Iterator iterator = getSelectedUsages();
            // Nothing selected (or another tab in front): nothing to delete.
            if (iterator == null || !iterator.hasNext()) {
                return;
            }
            EntityStore es = ProjectContext.project.getCurrentContext().doc;
            try {
                es.beginTransaction();
                // The store is handed over before any wrapper is fetched, so the removals below go
                // to the store whose transaction is open.
                SimpleUmlUtil.setEntityStore(es);
                while (iterator.hasNext()) {
                    UUsage usage = (UUsage) iterator.next();
                    SimpleUmlUtil.getSimpleUml(usage).remove();
                }
                es.commitTransaction();
            } catch (BadTransactionException e) {
                MessageBox.showException(e);
                // Aborting drops the removals made before the failure.
                es.abortTransaction();
            }
        } catch (Exception e) {
            MessageBox.showException(e);
        }
    }

    /** Returns the usages selected in the usage table in front, or null. */
    protected Iterator getSelectedUsages() {
        SelectableTabbedPane pane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
        Component tab = pane.getSelectedComponent();
        // A detail tab wraps the table, so its panel is checked instead.
        if (tab instanceof DetailPropertyTab) {
            tab = ((DetailPropertyTab) tab).getPanel();
        }
        if (tab instanceof UsageTablePanel) {
            return ((UsageTablePanel) tab).getSelectedItems();
        }
        return null;
    }
}
