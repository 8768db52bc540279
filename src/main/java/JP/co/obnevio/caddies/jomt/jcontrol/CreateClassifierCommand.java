package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.BaseCommand;

/**
 * Creates a classifier on a diagram: subclasses make the model element (createClassifier) in the
 * diagram's namespace, and the presentation given is added to the diagram to show it.
 */
public abstract class CreateClassifierCommand extends BaseCommand {

    /** The presentation that shows the new classifier. */
    protected IUPresentation presentation;

    /** The diagram the classifier is created on. */
    protected UDiagram targetDiagram;

    private UClassifier createdClassifier;

    /** Sets the presentation that shows the new classifier. */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the diagram the classifier is created on. */
    public void setDiagram(UDiagram diagram) {
        this.targetDiagram = diagram;
    }

    /** Returns the classifier made by the last run, or null. */
    public UClassifier getCreatedClassifier() {
        return createdClassifier;
    }

    /** Makes the classifier in the namespace. */
    protected abstract UClassifier createClassifier(EntityStore es, UNamespace ns);

    /** Makes the classifier and shows it on the diagram. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // Without a store or a diagram nothing is made, and getCreatedClassifier keeps the value
        // of the previous run.
        if (es == null || targetDiagram == null) {
            return;
        }
        // createClassifier must not return null: the result is used below without a check.
        createdClassifier = createClassifier(es, targetDiagram.getNamespace());
        if (presentation != null) {
            // The presentation enters the store before the diagram links it to the classifier.
            es.add(presentation);
            new SimpleDiagram(es, targetDiagram).addPresentation(presentation, createdClassifier);
        }
        createdClassifier.ensureWellFormed();
    }
}
