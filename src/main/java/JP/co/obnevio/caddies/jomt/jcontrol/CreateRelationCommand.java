package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.BaseCommand;

/**
 * Creates a relation between two model elements: subclasses make it (createRelation) and check
 * the elements it changed (validateElements); the presentation given is added to the diagram to
 * show it.
 */
public abstract class CreateRelationCommand extends BaseCommand {

    /** The diagram the relation is drawn on, or null. */
    protected UDiagram diagram;

    /** The relation made by the last run. */
    protected UModelElement createdElement;

    /** The presentation that shows the relation, or null. */
    protected IUPresentation presentation;

    /**
     * Private, so subclasses read the ends through getSource and getTarget, which they may
     * override.
     */
    private UModelElement source;
    private UModelElement target;

    /** Sets the source element. */
    public void setSource(UModelElement source) {
        this.source = source;
    }

    /** Returns the source element. */
    public UModelElement getSource() {
        return source;
    }

    /** Sets the target element. */
    public void setTarget(UModelElement target) {
        this.target = target;
    }

    /** Returns the target element. */
    public UModelElement getTarget() {
        return target;
    }

    /** Sets the diagram the relation is drawn on. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Sets the presentation that shows the relation. */
    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    /** Returns the relation made by the last run, or null. */
    public UModelElement getCreatedElement() {
        return createdElement;
    }

    /** Makes the relation between the source and the target. */
    protected abstract UModelElement createRelation(EntityStore es);

    /** Checks the relation and the elements it changed. */
    protected void validateElements() {
        // By default only the relation is checked; subclasses that change the ends check them too.
        createdElement.ensureWellFormed();
    }

    /** Makes, shows and checks the relation. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // The getters are used so that subclasses that resolve the ends late are honoured.
        if (es == null || getSource() == null || getTarget() == null) {
            return;
        }
        // createRelation must not return null: the diagram and validateElements both use the
        // result.
        createdElement = createRelation(es);
        // The relation is created even when no presentation or diagram is given.
        if (presentation != null && diagram != null) {
            // The presentation is stored before the diagram shows it with the relation.
            es.add(presentation);
            new SimpleDiagram(es, diagram).addPresentation(presentation, createdElement);
        }
        // Checks run after the relation is shown.
        validateElements();
    }
}
