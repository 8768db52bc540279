package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateSignature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Adds a template parameter of a new default name ("T", "T0", ...) to a classifier, making it a
 * template. Without a classifier given, the one selected on the current diagram is used; in
 * interactive mode a missing classifier is reported.
 */
public class CreateTemplateParameterCommand extends BaseCommand {

    private boolean interactive = true;

    /** The classifier that gets the parameter, or null. */
    protected UClassifier template;

    /** Sets whether problems are reported to the user. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** Sets the classifier that gets the parameter. */
    public void setTemplate(UClassifier template) {
        this.template = template;
    }

    /** Adds a template parameter to the classifier and returns it. */
    public UTemplateParameter addParameter(EntityStore store, UClassifier template) {
        // The names are checked against the parametered elements, not the parameter objects, so
        // those are collected.
        List elements = new ArrayList();
        UTemplateSignature signature = template.getOwnedTemplateSignature();
        // A classifier that is not yet a template has no signature, so it has no names to avoid.
        if (signature != null) {
            for (Iterator it = signature.getOwnedParameters().iterator(); it.hasNext();) {
                elements.add(((UTemplateParameter) it.next()).getOwnedParameteredElement());
            }
        }
        // The first parameter is always named "T". Later ones get a free name among the existing
        // parametered elements.
        String name = elements.isEmpty() ? "T" : ModelElementFactory.freeName(elements, "T");
        UTemplateParameter parameter = new SimpleClassifier(store, template).createTemplateParameter(name);
        // Checked after the parameter exists, because the classifier has just become, or stays, a
        // template.
        template.ensureWellFormed();
        return parameter;
    }

    /** Adds a parameter to the classifier given or selected. */
    public void executeTransactionProcessing() {
        UClassifier target = template;
        if (target == null) {
            IUPresentation[] selected = getSelectedPresentations();
            // Only one selected presentation whose model is a classifier counts. Zero, several, or
            // a non-classifier leave target null.
            if (selected.length == 1 && selected[0].getModel() instanceof UClassifier) {
                target = (UClassifier) selected[0].getModel();
            }
        }
        if (target == null) {
            // In non-interactive mode, a missing classifier returns silently.
            if (interactive) {
                MessageBox.showWarning("app", "select_one_classifier.message");
            }
            return;
        }
        addParameter(getEntityStore(), target);
    }
}
