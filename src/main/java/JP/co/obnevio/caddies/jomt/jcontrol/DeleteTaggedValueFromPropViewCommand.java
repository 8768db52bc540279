/*
 * Deletes the tagged value named by the command argument from the element selected in the property
 * view, within one transaction. setArgument stores the name; execution looks the value up with
 * SimpleModelElement.getTaggedValue and removes it through a SimpleTaggedValue wrapper built on
 * the current store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;

import unnamed.BaseCommand;

public class DeleteTaggedValueFromPropViewCommand extends BaseCommand {

    private String taggedValueName;

    @Override
    public void setArgument(String name) {
        // A null argument is ignored and any previously set name is kept.
        if(name != null) {
            taggedValueName = name;
        }
    }

    @Override
    public void executeTransactionProcessing() {
        EntityStore es = ProjectContext.project.getCurrentContext().doc;
        try{
            // Without a name nothing is removed and no transaction is opened.
            if(taggedValueName == null) return;

            UModelElement element = getSelectedModelElement();
            if(element == null) return;

            try {
                es.beginTransaction();
                UTaggedValue utaggedvalue = SimpleModelElement.getTaggedValue(element, taggedValueName);
                // The wrapper is given es directly, so this removal does not go through
                // SimpleUmlUtil's registered store.
                new SimpleTaggedValue(es, utaggedvalue).remove();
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
        // The current diagram view, if any, is refreshed before the property-view selection is
        // read.
        DiagramView2 dv2 = ProjectContext.gui.getCurrentDiagramView();
        if(dv2 != null) {
            dv2.refreshView();
        }
        return ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
    }
}
