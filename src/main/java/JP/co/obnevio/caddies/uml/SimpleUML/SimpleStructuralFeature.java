package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.List;

/**
 * Wrapper of a structural feature: type, multiplicity, changeability, owner.
 */
public class SimpleStructuralFeature extends SimpleModelElement {

    /** The wrapped feature. */
    private UStructuralFeature feature;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleStructuralFeature() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleStructuralFeature(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a feature.
     *
     * @param entityStore the store
     * @param feature the feature
     */
    public SimpleStructuralFeature(EntityStore entityStore, UStructuralFeature feature) {
        super(entityStore);
        setElement(feature);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a UStructuralFeature or null replaces the feature field; other elements still reach
        // the superclass.
        if (element instanceof UStructuralFeature || element == null) {
            feature = (UStructuralFeature) element;
        }
        super.setElement(element);
    }

    /**
     * Sets the multiplicity from its text ("1", "0..1", "1..*", ...).
     *
     * @param multiplicity the text
     */
    public void setMultiplicity(String multiplicity) {
        EntityStore.lock(feature);
        // The text is parsed by UMultiplicity, for example "0..1" or "1..*".
        feature.setMultiplicity(new UMultiplicity(multiplicity));
        notifyObserverModels();
    }

    /**
     * Returns the multiplicity as text ("" when undefined).
     *
     * @return text
     */
    public String getMultiplicityRangeString() {
        // A feature without a multiplicity yields "" rather than a range.
        UMultiplicity m = feature.getMultiplicity();
        if (m == null) {
            return "";
        }
        List ranges = m.getMultiplicityRanges();
        // toRangeString takes an array, so the range list is converted to a typed
        // UMultiplicityRange array.
        return UMultiplicityRange.toRangeString(
                (UMultiplicityRange[]) ranges.toArray(new UMultiplicityRange[ranges.size()]));
    }

    /**
     * Sets the type.
     *
     * @param type the type, may be null
     */
    public void setType(UClassifier type) {
        // The feature, its old type and its new type are each locked before the type link moves.
        EntityStore.lock(feature);
        EntityStore.lock(feature.getType());
        EntityStore.lock(type);
        feature.setType(type);
        notifyObserverModels();
    }

    /**
     * Sets the changeability.
     *
     * @param kind the kind
     */
    public void setChangeable(UChangeableKind kind) {
        EntityStore.lock(feature);
        feature.setChangeable(kind);
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // The owning classifier is notified as well; with no feature wrapped, only the superclass
        // observers are notified.
        if (feature != null) {
            notify(feature.getOwner());
        }
    }

    /**
     * Removes the feature from its owner and its type, then from the store.
     */
    @Override
    public void remove() {
        UStructuralFeature f = feature;
        // Notification happens before the links are cut, while the owner can still be reached from
        // the feature.
        notifyObserverModels();
        // setType(null) runs only when there is a type to detach; it notifies observers again.
        if (f.getType() != null) {
            setType(null);
        }
        if (f.getOwner() != null) {
            EntityStore.lock(f.getOwner());
            f.setOwner(null);
        }
        // The wrapper is pointed back at f so that super.remove() acts on this feature.
        setElement(f);
        super.remove();
    }

    @Override
    public void validate() {
        super.validate();
        // A feature without a type skips the inverse check. Otherwise the type's typeInv must
        // contain the feature, or an error is reported for the "type" role.
        UClassifier type = feature.getType();
        // An association end's type lists it among its association ends, not its typeInv
        // (SimpleAssociationEnd checks that link).
        if (type != null && !(feature instanceof UAssociationEnd)
                && !type.getTypeInv().contains(feature)) {
            inverseErrorMsg(type, "type");
        }
    }
}
