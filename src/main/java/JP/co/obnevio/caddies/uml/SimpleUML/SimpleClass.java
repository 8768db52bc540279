package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/**
 * Wrapper of a class.
 */
public class SimpleClass extends SimpleClassifier {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleClass() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleClass(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an element.
     *
     * @param entityStore the store
     * @param element the element
     */
    public SimpleClass(EntityStore entityStore, UClassifier element) {
        super(entityStore, element);
    }

    /**
     * Creates a class in a namespace and registers it.
     *
     * @param ns the namespace
     * @param name the name
     * @return the new element
     */
    public UClass createClass(UNamespace ns, String name) {
        // The cast holds because createClassifier returns the instance it was given.
        return (UClass) createClassifier(new UClassImp(), ns, name);
    }

    /**
     * Creates a class in a namespace as a subclass of the classifier named superClassName.
     *
     * @param ns the namespace
     * @param name the name
     * @param superClassName name of the superclass; ignored when empty or not found
     * @return the new class
     */
    public UClass createClass(UNamespace ns, String name, String superClassName) {
        UClass created = createClass(ns, name);
        // A null or empty name skips the superclass lookup.
        if (superClassName != null && !superClassName.equals("")) {
            // A name that is not found gives no generalization.
            UClassifier parent = ModelDiagrams.findClassifierByName(superClassName);
            // A class is never made its own parent, even when the name matches the new class.
            if (parent != null && parent != created) {
                new SimpleGeneralization(entityStore).createGeneralization(parent, created);
            }
            // The wrapper ends on the new class whether or not a parent was found.
            setElement(created);
        }
        return created;
    }
}
