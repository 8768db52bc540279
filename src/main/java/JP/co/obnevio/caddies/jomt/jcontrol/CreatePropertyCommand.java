package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.BaseCommand;

/**
 * Creates a property (a part) inside the classifier a presentation shows: subclasses make it
 * (createProperty, which may return null when the user cancels); the part's presentation, when
 * given, is added to the diagram to show it.
 */
public abstract class CreatePropertyCommand extends BaseCommand {

    /** The presentation of the classifier the property goes in. */
    protected IUPresentation targetPresentation;

    /** The presentation that shows the property, or null. */
    protected IUPresentation presentation;

    /** The diagram, or null. */
    protected UDiagram diagram;

    private UProperty createdProperty;

    /** Sets the presentation of the classifier the property goes in. */
    public void setTargetPresentation(IUPresentation targetPresentation) {
        this.targetPresentation = targetPresentation;
    }

    /** Sets the presentation that shows the property. */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    /** Sets the diagram. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Returns the property made by the last run, or null. */
    public UProperty getCreatedProperty() {
        return createdProperty;
    }

    /** Makes the property in the namespace of the classifier. */
    protected abstract UProperty createProperty(EntityStore store, UNamespace space, UClassifier classifier);

    /** Makes the property and shows it. */
    public void executeTransactionProcessing() {
        EntityStore store = getEntityStore();
        // Only a presentation whose model is a classifier can hold the property.
        if (store == null || targetPresentation == null
            || !(targetPresentation.getModel() instanceof UClassifier)) {
            return;
        }
        UClassifier classifier = (UClassifier) targetPresentation.getModel();
        // The classifier serves as both the namespace and the owner of the property.
        createdProperty = createProperty(store, classifier, classifier);
        // Null means the user cancelled, so nothing is shown and createdProperty stays null.
        if (createdProperty == null) {
            return;
        }
        // The property exists even without a presentation or diagram; it is shown only when both
        // are set.
        if (presentation != null && diagram != null) {
            // The presentation is stored before the diagram shows it.
            store.add(presentation);
            new SimpleDiagram(store, diagram).addPresentation(presentation, createdProperty);
        }
        // The property is checked after it is shown.
        createdProperty.ensureWellFormed();
    }
}
