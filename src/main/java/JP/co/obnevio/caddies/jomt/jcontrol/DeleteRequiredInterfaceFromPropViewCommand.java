/*
 * Removes the interface-usage dependencies of the port selected in the property view, keeping only
 * those whose supplier is not among the interfaces selected in the required-interface tab, all in
 * one entity-store transaction. executeTransactionProcessing reads the port and the selected
 * interfaces, returns if either is missing, then opens the transaction, registers the store with
 * SimpleUmlUtil and hands over to removeUsageDependencies before committing. A
 * BadTransactionException is shown and the transaction aborted; any other exception is only shown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.List;

import unnamed.BaseCommand;
import unnamed.RequiredInterfaceTab;
import unnamed.SelectableTabbedPane;

public class DeleteRequiredInterfaceFromPropViewCommand extends BaseCommand {

    @Override
    public void executeTransactionProcessing() {
        try {
            UPort uport = getSelectedPort();
            // Without a selected port there is nothing to delete, and no transaction is opened.
            if(uport == null) return;

            List list = getSelectedInterfaces();
            // A null or empty interface selection also ends the command before the transaction
            // begins.
            if(list == null || list.isEmpty()) return;

            EntityStore store = ProjectContext.project.getCurrentContext().doc;

            try {
                store.beginTransaction();
                // The store is registered before removeUsageDependencies obtains SimpleUml
                // wrappers through getSimpleUml.
                SimpleUmlUtil.setEntityStore(store);

                removeUsageDependencies(uport, list);

                store.commitTransaction();
            } catch(BadTransactionException _ex) {
                MessageBox.showException(_ex);
                store.abortTransaction();
            }
        } catch(Exception _ex) {
            MessageBox.showException(_ex);
        }
    }

    private void removeUsageDependencies(UPort uport, List list) {
        //Copy the list to use it in removal
        Object curDeps[] = uport.getClientDependencys().toArray();

        for(int i = 0; i < curDeps.length; i++) {
            UDependency ud_curDep = (UDependency) curDeps[i];

            if(isUsageDependency(ud_curDep)) {
                // Only the first supplier is compared, so a dependency with several suppliers is
                // matched on its first one alone.
                Object supplier = ud_curDep.getSupplier().get(0);

                // Matching uses the list's contains on the supplier object, and removal goes
                // through the dependency's SimpleUml wrapper.
                if(list.contains(supplier))
                    SimpleUmlUtil.getSimpleUml(ud_curDep).remove();
            }
        }
    }

    /**
     * Both checks must hold: the dependency is a UUsage, and ActivityUtil also accepts it as an
     * interface usage.
     */
    protected boolean isUsageDependency(UDependency dep) {
        return dep instanceof UUsage && ActivityUtil.isInterfaceUsage(dep);
    }

    protected UPort getSelectedPort() {
        SelectableTabbedPane impTabbedPane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();

        // Returns null when the property view's element is not a port, for example a class, which
        // makes execution return at once.
        if(impTabbedPane.getSelectedModelElement() instanceof UPort) {
            return (UPort) impTabbedPane.getSelectedModelElement();
        }
        return null;
    }

    protected List getSelectedInterfaces() {
        SelectableTabbedPane impTabbedPane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();

        // The cast assumes the selected tab is a RequiredInterfaceTab; any other component throws
        // ClassCastException, which executeTransactionProcessing catches and shows.
        RequiredInterfaceTab comp =
            (RequiredInterfaceTab) impTabbedPane.getSelectedComponent();
        return comp.getSelectedInterfaces();
    }

}
