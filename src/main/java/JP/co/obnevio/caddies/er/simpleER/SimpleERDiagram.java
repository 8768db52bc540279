package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.er.UERDiagramImp;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

/**
 * Wrapper of an ER diagram: notation, model type and display level.
 */
public class SimpleERDiagram extends SimpleDiagram {

    /** The wrapped diagram. */
    private UERDiagram erDiagram;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleERDiagram() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param store the store
     */
    public SimpleERDiagram(EntityStore store) {
        super(store);
    }

    @Override
    protected void setElement(UElement element) {
        // Only an ER diagram or null replaces erDiagram, and null clears it. Any other element
        // still goes to the superclass but leaves erDiagram as it was.
        if (element instanceof UERDiagram || element == null) {
            erDiagram = (UERDiagram) element;
        }
        super.setElement(element);
    }

    /**
     * Creates an ER diagram in a namespace.
     *
     * @param namespace the namespace
     * @return the new diagram
     */
    @Override
    public UDiagram createDiagram(UNamespace namespace) {
        UERDiagram created = new UERDiagramImp();
        register(created);
        setElement(created);
        setNamespace(namespace, created);
        return created;
    }

    /**
     * Sets the notation ("IE" or "IDEF1X").
     *
     * @param notation the notation
     */
    public void setNotation(String notation) {
        // erDiagram must already be set, by setElement or createDiagram, or the call below throws
        // NullPointerException. The diagram is locked before it changes and observers are notified
        // after.
        EntityStore.lock(erDiagram);
        erDiagram.setNotation(notation);
        notifyObserverModels();
    }

    /**
     * Sets the model type ("Logical Model" or "Physical Model").
     *
     * @param modelType the model type
     */
    public void setModelType(String modelType) {
        EntityStore.lock(erDiagram);
        erDiagram.setModelType(modelType);
        notifyObserverModels();
    }

    /**
     * Sets the display level of the entities (the diagram style er_displaylevel).
     *
     * @param level the level
     */
    public void setDisplayLevel(int level) {
        EntityStore.lock(erDiagram);
        // The level is kept as its decimal text, so 2 is stored as "2".
        PresentationStyles.setErDisplayLevel(erDiagram, String.valueOf(level));
        notifyObserverModels();
    }
}
