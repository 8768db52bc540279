package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUseCase;

import unnamed.BaseCommand;

/**
 * Adds an extension point of a new default name to the use case of the row's extension point (or
 * to the use case the property view shows).
 */
public class CreateExtensionPointFromPropViewCommand extends BaseCommand {

    private UExtensionPoint target;

    /** Sets the row's extension point. */
    public void setTarget(UExtensionPoint target) {
        this.target = target;
    }

    /** Adds the extension point. */
    public void executeTransactionProcessing() {
        // The row's use case is preferred; without a row, or when its extension point has no use
        // case, the element the property view shows is used.
        UModelElement element = target != null && target.getUseCase() != null ? target.getUseCase()
            : ProjectContext.gui.getRightFrame().getProjectFrame().getPropertyTabbedPane().getSelectedModelElement();
        EntityStore es = getEntityStore();
        // Nothing is added unless that element is a use case and a store exists.
        if (!(element instanceof UUseCase) || es == null) {
            return;
        }
        UUseCase useCase = (UUseCase) element;
        // The name is derived from the label and checked against the use case's existing extension
        // points.
        String name = ModelElementFactory.freeName(useCase.getExtensionPoints(),
            ModelElementFactory.label("uml.extension_point.label", "extensionPoint"));
        new SimpleUseCase(es, useCase).addExtensionPoint(name);
        // The use case is checked once the extension point has been added.
        useCase.ensureWellFormed();
    }
}
