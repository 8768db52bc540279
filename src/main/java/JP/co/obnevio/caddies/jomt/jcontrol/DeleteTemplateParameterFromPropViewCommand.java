/*
 * Removes the template parameters selected in the property view's template-parameter tab within
 * one transaction. getSelectedTemplateParameters returns null when the selected tab is some other
 * component, and execution then ends before any transaction. Otherwise each selected element is
 * removed through its SimpleUml wrapper, and the transaction is committed, or aborted on
 * BadTransactionException.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.TemplateParameterView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Component;
import java.util.Iterator;

import unnamed.BaseCommand;
import unnamed.SelectableTabbedPane;

public class DeleteTemplateParameterFromPropViewCommand extends BaseCommand {

    public DeleteTemplateParameterFromPropViewCommand() {}

    @Override
    public void executeTransactionProcessing() {
        try {
            EntityStore es = ProjectContext.project.getCurrentContext().doc;
            Iterator iterator = getSelectedTemplateParameters();
            // Only null stops here; an empty iterator still begins and commits a transaction that
            // changes nothing.
            if(iterator == null) return;

            try {
                es.beginTransaction();
                // The store is registered before getSimpleUml is called for each parameter.
                SimpleUmlUtil.setEntityStore(es);
                for(; iterator.hasNext();) {
                    UModelElement umodelelement =
                        (UModelElement) iterator.next();
                    SimpleUmlUtil.getSimpleUml(umodelelement).remove();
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

    protected Iterator getSelectedTemplateParameters() {
        SelectableTabbedPane impTabbedPane =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane();
        Component comp = impTabbedPane.getSelectedComponent();
        // An instanceof test guards the cast here, so a different tab yields null rather than a
        // ClassCastException.
        if(comp instanceof TemplateParameterView) {
            TemplateParameterView view = (TemplateParameterView) comp;
            return view.getSelectedParameters();
        }
        return null;
    }

}
