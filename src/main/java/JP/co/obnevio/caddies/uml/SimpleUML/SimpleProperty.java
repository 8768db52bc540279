package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UProperty;

/**
 * Wrapper of a property (attribute, association end, part).
 */
public class SimpleProperty extends SimpleStructuralFeature {

    /** Tag marking a part whose type is not defined yet. */
    static final String TYPE_UNDEFINED = "jude.type_undefined";

    /**
     * Creates a wrapper without a store.
     */
    public SimpleProperty() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleProperty(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a property.
     *
     * @param entityStore the store
     * @param property the property
     */
    public SimpleProperty(EntityStore entityStore, UProperty property) {
        super(entityStore, property);
    }

    /**
     * Whether the type of the property is not defined yet.
     *
     * @return true when undefined
     */
    public boolean isTypeUndefined() {
        // This reads the TYPE_UNDEFINED tag, which setTypeUndefined adds or removes.
        return isTaggedValueTrue(TYPE_UNDEFINED);
    }

    /**
     * Sets whether the type of the property is not defined yet.
     *
     * @param b true for undefined
     */
    public void setTypeUndefined(boolean b) {
        // Undefined is recorded as the tag with value "true"; clearing it removes the tag instead
        // of storing "false".
        if (b) {
            setTaggedValue(TYPE_UNDEFINED, "true");
        } else {
            removeTaggedValue(TYPE_UNDEFINED);
        }
    }
}
