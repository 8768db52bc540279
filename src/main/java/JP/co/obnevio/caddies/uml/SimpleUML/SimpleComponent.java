package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * Wrapper of a component.
 */
public class SimpleComponent extends SimpleClassifier {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleComponent() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleComponent(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an element.
     *
     * @param entityStore the store
     * @param element the element
     */
    public SimpleComponent(EntityStore entityStore, UClassifier element) {
        super(entityStore, element);
    }

    /**
     * Creates a component in a namespace and registers it.
     *
     * @param ns the namespace
     * @param name the name
     * @return the new element
     */
    public UComponent createComponent(UNamespace ns, String name) {
        // The cast relies on createClassifier returning the element it was given, here a
        // UComponentImp. Passing any other implementation would fail at this cast.
        return (UComponent) createClassifier(new UComponentImp(), ns, name);
    }
}
