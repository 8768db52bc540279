package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizationImp;

/**
 * Wrapper of a generalization between a parent (supertype) and a child (subtype).
 */
public class SimpleGeneralization extends SimpleModelElement {

    /** The wrapped generalization. */
    private UGeneralization generalization;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleGeneralization() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleGeneralization(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a generalization.
     *
     * @param entityStore the store
     * @param generalization the generalization
     */
    public SimpleGeneralization(EntityStore entityStore, UGeneralization generalization) {
        super(entityStore);
        setElement(generalization);
    }

    @Override
    protected void setElement(UElement element) {
        // The field changes only for a generalization or null. Any other element type still
        // reaches super.setElement but leaves the old generalization field in place.
        if (element instanceof UGeneralization || element == null) {
            generalization = (UGeneralization) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a generalization in the child's package.
     *
     * @param parent the supertype
     * @param child the subtype
     * @return the new generalization
     */
    public UGeneralization createGeneralization(UClassifier parent, UClassifier child) {
        UGeneralization created = new UGeneralizationImp();
        register(created);
        setElement(created);
        // The generalization is owned by the child's package, not the parent's.
        setNamespace(getParentPackage(child), created);
        // Both ends are set through the public setters, so locking and notification are the same
        // as for any later change.
        setParent(parent);
        setChild(child);
        return created;
    }

    /**
     * Sets the supertype (both ends of the link).
     *
     * @param parent the supertype, null to detach
     */
    public void setParent(UGeneralizableElement parent) {
        EntityStore.lock(generalization);
        // The old supertype is locked as well as the new one, since changing the link touches
        // both.
        EntityStore.lock(generalization.getSupertype());
        EntityStore.lock(parent);
        generalization.setSupertype(parent);
        notifyObserverModels();
    }

    /**
     * Sets the subtype (both ends of the link).
     *
     * @param child the subtype, null to detach
     */
    public void setChild(UGeneralizableElement child) {
        EntityStore.lock(generalization);
        EntityStore.lock(generalization.getSubtype());
        EntityStore.lock(child);
        generalization.setSubtype(child);
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (generalization != null) {
            notify(generalization.getSupertype());
            notify(generalization.getSubtype());
        }
    }

    /**
     * Removes the generalization from both ends, then from the store.
     */
    @Override
    public void remove() {
        UGeneralization g = generalization;
        // Notified before the ends are cleared, while supertype and subtype still name the
        // elements to tell.
        notifyObserverModels();
        setParent(null);
        setChild(null);
        // Set back so super.remove() acts on the generalization.
        setElement(g);
        super.remove();
    }

    @Override
    public void validate() {
        // The two ends are checked before the checks of the superclass run.
        validateGeneralizableElement();
        super.validate();
    }

    /**
     * Checks the supertype and the subtype: set, held by the store, and listing the
     * generalization.
     */
    protected void validateGeneralizableElement() {
        UGeneralizableElement parent = generalization.getSupertype();
        UGeneralizableElement child = generalization.getSubtype();
        if (parent == null) {
            // The null value itself is passed, so only the role name tells which end is missing.
            nullErrorMsg(parent, "supertype");
        } else {
            // Store membership is checked only when the wrapper has a store.
            if (entityStore != null && !entityStore.contains(parent)) {
                entityStoreErrorMsg(parent, "supertype");
            }
            // A supertype must list the generalization among its specializations, and a subtype
            // must list it among its generalizations.
            if (!parent.getSpecializations().contains(generalization)) {
                inverseErrorMsg(parent, "supertype");
            }
        }
        if (child == null) {
            nullErrorMsg(child, "subtype");
        } else {
            if (entityStore != null && !entityStore.contains(child)) {
                entityStoreErrorMsg(child, "subtype");
            }
            if (!child.getGeneralizations().contains(generalization)) {
                inverseErrorMsg(child, "subtype");
            }
        }
    }
}
