package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the classes that bring a classifier's relations in line with a SyncContext.
 */
public abstract class ClassifierSyncBase {

    /** Classifier synchronized. */
    protected final UClassifier target;

    /** Relations it must have. */
    protected final SyncContext context;

    /**
     * @param classifier classifier synchronized
     * @param ctx relations it must have
     */
    public ClassifierSyncBase(UClassifier classifier, SyncContext ctx) {
        this.target = classifier;
        this.context = ctx;
    }

    /**
     * Creates and removes relations of the classifier.
     *
     * @param store store of the project
     * @param entities classifiers to look in first
     */
    public abstract void syncRelations(JomtEntityStore store, List entities);

    /**
     * Finds a classifier by its path.
     *
     * @see #findClassifier(JomtEntityStore, List, String[], boolean)
     */
    protected UClassifier findClassifier(JomtEntityStore store, List entities, String[] path) {
        // Any classifier kind is accepted here, not only interfaces.
        return findClassifier(store, entities, path, false);
    }

    /**
     * Finds the classifier whose full name (namespaces joined by ".", root left out) matches the
     * path, first among the entities, then among all classifiers of the store.
     *
     * @param store store of the project
     * @param entities classifiers to look in first
     * @param path package names, then the classifier name
     * @param interfaceOnly true to accept only interfaces
     * @return the classifier, or null if none matches
     */
    protected UClassifier findClassifier(JomtEntityStore store, List entities, String[] path,
            boolean interfaceOnly) {
        // The path {"a", "b", "C"} becomes "a.b.C", which is compared with the classifier's name
        // without its root, also joined by ".".
        String fullName = String.join(".", path);
        // The entities come first in the list, so a match among them wins over one in the store; a
        // classifier in both is only found once, since the first match returns.
        List candidates = new ArrayList(entities);
        candidates.addAll(store.getAllClassifiers());
        for (int i = 0; i < candidates.size(); i++) {
            Object candidate = candidates.get(i);
            // Both lists may hold other objects; those are passed over.
            if (!(candidate instanceof UClassifier)) {
                continue;
            }
            UClassifier classifier = (UClassifier) candidate;
            // With interfaceOnly, a class with the matching name is passed over and the search
            // goes on.
            if (interfaceOnly && !ActivityUtil.isInterface(classifier)) {
                continue;
            }
            if (fullName.equals(classifier.getFullNameWithoutRoot("."))) {
                return classifier;
            }
        }
        // No match among the entities or in the store.
        return null;
    }
}
