package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UInterface;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsageImp;

/**
 * Wrapper of a usage; a realization is a usage stereotyped "realize" from a class (client) to
 * the interface it realizes (supplier), a usage proper (a required interface) is stereotyped
 * "use".
 */
public class SimpleUsage extends SimpleDependency {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleUsage() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleUsage(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a usage.
     *
     * @param entityStore the store
     * @param usage the usage
     */
    public SimpleUsage(EntityStore entityStore, UUsage usage) {
        super(entityStore, usage);
    }

    /**
     * Creates a realization between a class and an interface. Callers pass the two in either
     * order (the importer gives the interface first, the relation sync the class first): the one
     * that is an interface becomes the supplier; when neither or both are, the first is the
     * client.
     *
     * @param first class or interface
     * @param second interface or class
     * @return the new realization
     */
    public UUsage createRealization(UClassifier first, UClassifier second) {
        // For example, (interface I, class C) gives client C and supplier I, while (C, I) gives
        // the same pair. With two interfaces or two classes, the first one is the client.
        UClassifier client = first;
        UClassifier supplier = second;
        if (isInterface(first) && !isInterface(second)) {
            client = second;
            supplier = first;
        }
        UUsage usage = (UUsage) createDependency(new UUsageImp(), client, supplier);
        // The stereotype is added after createDependency has made the new usage. "realize" is what
        // separates a realization from a "use" usage.
        addStereotype("realize");
        return usage;
    }

    private static boolean isInterface(UClassifier c) {
        // A class stereotyped "interface" counts as an interface even when it is not a UInterface.
        return c instanceof UInterface || containsSpecifiedStereotype(c, "interface");
    }

    /**
     * Creates a usage from a client to the interface it requires.
     *
     * @param client the client (a port, a class)
     * @param supplier the required interface
     * @return the new usage
     */
    public UUsage createUsage(UModelElement client, UClassifier supplier) {
        UUsage usage = (UUsage) createDependency(new UUsageImp(), client, supplier);
        // A usage is told from a realization by this stereotype (ActivityUtil.isUsage).
        addStereotype("use");
        return usage;
    }
}
