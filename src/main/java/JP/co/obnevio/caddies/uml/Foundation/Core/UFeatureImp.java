/*
 * Holds a classifier feature: its owning classifier, visibility and owner scope. setOwner moves
 * the feature between classifiers by updating its own field and then telling the old and new
 * classifiers. getNamespace falls back to that owner, so code that asks for the namespace gets the
 * classifier. Attribute comparison and copying cover visibility and scope only, and undo snapshots
 * also save the owner reference.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

/**
 * A feature. Setting the owner also adds the feature to the owner's features.
 */
public class UFeatureImp extends UModelElementImp implements UFeature {

    static final long serialVersionUID = 6072290717063437613L;

    /** The owning classifier. */
    protected UClassifier owner;

    /**
     * Features default to public visibility and instance scope.
     */
    private UVisibilityKind visibility = UVisibilityKind.PUBLIC;

    private UScopeKind ownerScope = UScopeKind.INSTANCE;

    /** {@inheritDoc} */
    public UClassifier getOwner() {
        return owner;
    }

    /** {@inheritDoc} */
    public void setOwner(UClassifier classifier) {
        // Setting the same owner again does nothing and sends no removeFeature or addFeature
        // calls.
        if (classifier == owner) {
            return;
        }
        UClassifier old = owner;
        // The field is set before the classifiers are told, so any call back into setOwner with
        // the same classifier returns at the guard above. For example, moving from A to B sets
        // owner to B, then calls A.removeFeature and then B.addFeature.
        owner = classifier;
        setChanged();
        if (old != null) {
            old.removeFeature(this);
        }
        if (classifier != null) {
            classifier.addFeature(this);
        }
    }

    /** {@inheritDoc} */
    public UVisibilityKind getVisibility() {
        return visibility;
    }

    /** {@inheritDoc} */
    public void setVisibility(UVisibilityKind visibility) {
        this.visibility = visibility;
        setChanged();
    }

    /** {@inheritDoc} */
    public UScopeKind getOwnerScope() {
        return ownerScope;
    }

    /** {@inheritDoc} */
    public void setOwnerScope(UScopeKind scope) {
        ownerScope = scope;
        setChanged();
    }

    /**
     * Returns the namespace, or the owner when the feature is owned by no namespace (callers
     * read a feature's namespace as its classifier).
     */
    public UNamespace getNamespace() {
        UNamespace ns = super.getNamespace();
        // A namespace set through ownership wins; the owner is used only when there is none.
        return (ns == null) ? owner : ns;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UFeature f = (UFeature) element;
        // String.valueOf makes null compare as "null", so two features with null visibility count
        // as equal instead of throwing.
        return String.valueOf(visibility).equals(String.valueOf(f.getVisibility()))
            && String.valueOf(ownerScope).equals(String.valueOf(f.getOwnerScope()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UFeature f = (UFeature) element;
        // The owner is not copied, so the copy stays in its own classifier.
        visibility = f.getVisibility();
        ownerScope = f.getOwnerScope();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "fe0", owner);
        putRef(table, "fe1", visibility);
        putRef(table, "fe2", ownerScope);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Only the field is restored; the classifiers' feature lists are not touched here.
        owner = (UClassifier) getRef(table, "fe0", owner);
        visibility = (UVisibilityKind) getRef(table, "fe1", visibility);
        ownerScope = (UScopeKind) getRef(table, "fe2", ownerScope);
        super.restoreState(table);
    }
}
