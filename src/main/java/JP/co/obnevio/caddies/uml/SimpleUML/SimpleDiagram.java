package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of a diagram: creation in a namespace, its presentations (each linked to the diagram
 * and to its model, and held by the store).
 */
public class SimpleDiagram extends SimpleModelElement {

    /** The wrapped diagram. */
    private UDiagram diagram;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleDiagram() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleDiagram(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a diagram.
     *
     * @param entityStore the store
     * @param diagram the diagram
     */
    public SimpleDiagram(EntityStore entityStore, UDiagram diagram) {
        super(entityStore);
        setElement(diagram);
    }

    @Override
    protected void setElement(UElement element) {
        // The field changes only for a diagram or null. Any other element type still reaches
        // super.setElement but leaves the old diagram field in place.
        if (element instanceof UDiagram || element == null) {
            diagram = (UDiagram) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a diagram in a namespace.
     *
     * @param namespace the namespace
     * @return the new diagram
     */
    public UDiagram createDiagram(UNamespace namespace) {
        UDiagram created = new UDiagramImp();
        register(created);
        setElement(created);
        setNamespace(namespace, created);
        return created;
    }

    /**
     * Sets the diagram type ("Class Diagram", "ER Diagram", "Matrix", ...).
     *
     * @param type the type
     */
    public void setDiagramType(String type) {
        EntityStore.lock(diagram);
        diagram.setDiagramType(type);
        notifyObserverModels();
    }

    /**
     * Returns the element the diagram belongs to (its namespace).
     *
     * @return namespace
     */
    public UModelElement getParent() {
        return diagram.getNamespace();
    }

    /**
     * Adds a presentation of a model element to the diagram.
     *
     * @param presentation the presentation
     * @param model the model element, may be null
     * @throws IllegalModelTypeException when the diagram cannot show the element
     */
    public void addPresentation(IUPresentation presentation, UModelElement model)
            throws IllegalModelTypeException {
        addPresentationSimple(presentation, model);
    }

    /**
     * Registers a presentation, puts it on the diagram and links it with its model element.
     *
     * @param presentation the presentation
     * @param model the model element, may be null
     */
    public void addPresentationSimple(IUPresentation presentation, UModelElement model) {
        register(presentation);
        // Both the diagram and the presentation are locked before either side of the link is
        // changed.
        EntityStore.lock(diagram);
        EntityStore.lock(presentation);
        // Both directions are set. validate() reports a listed presentation that points at neither
        // this diagram as its diagram nor as its model.
        presentation.setDiagram(diagram);
        diagram.addPresentation(presentation);
        // A null model gives a presentation that sits on the diagram but is linked to no model
        // element.
        if (model != null) {
            EntityStore.lock(model);
            presentation.setModel(model);
            model.addPresentation(presentation);
        }
    }

    /**
     * Removes a presentation from the diagram.
     *
     * @param presentation the presentation
     */
    public void removePresentation(IUPresentation presentation) {
        removePresentationSimple(presentation);
    }

    /**
     * Takes a presentation off the diagram and its model and removes it from the store.
     *
     * @param presentation the presentation
     */
    public void removePresentationSimple(IUPresentation presentation) {
        removePresentationOf(presentation);
    }

    /**
     * Removes presentations from the diagram.
     *
     * @param list the presentations
     */
    public void removePresentations(List list) {
        // Copied to an array first, because removeAllPresentation passes the diagram's own
        // presentation list, which removing a presentation may shrink.
        Object[] ps = list.toArray();
        for (int i = 0; i < ps.length; i++) {
            removePresentation((IUPresentation) ps[i]);
        }
    }

    /**
     * Removes every presentation from the diagram.
     */
    public void removeAllPresentation() {
        removePresentations(diagram.getPresentations());
    }

    /**
     * Removes the diagram with its presentations.
     */
    @Override
    public void remove() {
        UDiagram d = diagram;
        // Presentations go first, while the diagram is still in the store. The element is set back
        // afterwards so super.remove() acts on the diagram.
        removeAllPresentation();
        setElement(d);
        super.remove();
    }

    @Override
    public void validate() {
        super.validate();
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            IUPresentation p = (IUPresentation) it.next();
            // The one list also holds the presentations showing the diagram as a model element
            // elsewhere (a CRUD matrix header of the diagram, MatrixUtilities.setModel).
            if (p.getDiagram() != diagram && p.getModel() != diagram) {
                inverseErrorMsg(p, "presentation");
            }
        }
    }
}
