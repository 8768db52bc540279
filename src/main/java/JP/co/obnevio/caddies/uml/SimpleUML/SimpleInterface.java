package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterfaceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * Wrapper of an interface.
 */
public class SimpleInterface extends SimpleClassifier {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleInterface() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleInterface(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an element.
     *
     * @param entityStore the store
     * @param element the element
     */
    public SimpleInterface(EntityStore entityStore, UClassifier element) {
        super(entityStore, element);
    }

    /**
     * Creates an interface in a namespace and registers it.
     *
     * @param ns the namespace
     * @param name the name
     * @return the new element
     */
    public UInterface createInterface(UNamespace ns, String name) {
        UInterface created = (UInterface) createClassifier(new UInterfaceImp(), ns, name);
        // Must follow createClassifier, because the stereotype goes on the wrapper's current
        // element, which must by then be the new interface.
        addStereotype("interface");
        return created;
    }
}
