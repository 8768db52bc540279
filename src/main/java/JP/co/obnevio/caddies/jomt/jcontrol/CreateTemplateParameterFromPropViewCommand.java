package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;

/**
 * Adds a template parameter from a row of the property view: to the classifier whose signature
 * holds the row's parameter (or the classifier the property view shows).
 */
public class CreateTemplateParameterFromPropViewCommand extends CreateTemplateParameterCommand {

    private UTemplateParameter target;

    /** Sets the row's template parameter; the new one goes last in the signature either way. */
    public void setTarget(UTemplateParameter target, boolean before) {
        this.target = target;
    }

    /** Adds the parameter. */
    public void executeTransactionProcessing() {
        // The owner is the template of the signature holding the row's parameter. A parameter
        // without a signature gives no owner.
        Object owner = target != null && target.getSignatrue() != null ? target.getSignatrue().getTemplate() : null;
        // If the row yields no classifier, the element the property view shows is tried.
        if (!(owner instanceof UClassifier)) {
            UModelElement shown = ProjectContext.gui.getRightFrame().getProjectFrame()
                .getPropertyTabbedPane().getSelectedModelElement();
            owner = shown;
        }
        // If neither is a classifier, nothing happens and no warning is shown, because the
        // superclass method is never reached.
        if (owner instanceof UClassifier) {
            // The template stays set on the command. The superclass then uses it and does not look
            // at the diagram selection.
            setTemplate((UClassifier) owner);
            super.executeTransactionProcessing();
        }
    }
}
