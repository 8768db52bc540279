package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.BaseCommand;

/**
 * Adds a stereotype of a new default name to the element the property view shows (the row's
 * stereotype marks where the user pressed Enter).
 */
public class CreateStereotypeFromPropViewCommand extends BaseCommand {

    private UStereotype target;

    /** Sets the row's stereotype. */
    public void setTarget(UStereotype target) {
        this.target = target;
    }

    /** Adds the stereotype. */
    public void executeTransactionProcessing() {
        UModelElement element =
            ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        EntityStore es = getEntityStore();
        if (element == null || es == null) {
            return;
        }
        // The name only has to be free among this element's stereotypes, so another element may
        // already use it.
        String name = ModelElementFactory.freeName(element.getStereotypes(),
            ModelElementFactory.label("uml.stereotype.label", "stereotype"));
        new SimpleModelElement(es, element).addStereotype(name);
        // Checked after the stereotype is added, so the check sees it.
        element.ensureWellFormed();
    }
}
