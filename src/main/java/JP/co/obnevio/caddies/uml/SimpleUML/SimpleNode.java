package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNodeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * Wrapper of a node.
 */
public class SimpleNode extends SimpleClassifier {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleNode() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleNode(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an element.
     *
     * @param entityStore the store
     * @param element the element
     */
    public SimpleNode(EntityStore entityStore, UClassifier element) {
        super(entityStore, element);
    }

    /**
     * Creates a node in a namespace and registers it.
     *
     * @param ns the namespace
     * @param name the name
     * @return the new element
     */
    public UNode createNode(UNamespace ns, String name) {
        // The cast relies on createClassifier returning the node it was given. Registration and
        // placement in the namespace are done there.
        return (UNode) createClassifier(new UNodeImp(), ns, name);
    }
}
