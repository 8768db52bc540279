package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttributeImp;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * Wrapper of an attribute: creation in a classifier, next to another attribute, and the language
 * modifiers kept as tagged values.
 */
public class SimpleAttribute extends SimpleProperty {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleAttribute() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleAttribute(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an attribute.
     *
     * @param entityStore the store
     * @param attribute the attribute
     */
    public SimpleAttribute(EntityStore entityStore, UAttribute attribute) {
        super(entityStore, attribute);
    }

    /**
     * Registers a new attribute and gives it a name, type and owner at a position.
     *
     * @param created the new attribute
     * @param owner the owning classifier
     * @param index position among the attributes, -1 for the end
     * @param type the type, may be null
     * @param name the name
     * @return created
     */
    protected UAttribute createAttribute(UAttribute created, UClassifier owner, int index,
            UClassifier type, String name) {
        // The new attribute is registered and wrapped before it is named, placed and typed.
        // setType acts on the wrapped element.
        register(created);
        setElement(created);
        // A null name becomes an empty name.
        created.setName(new UName(name == null ? "" : name));
        // The owner is locked before its features change.
        EntityStore.lock(owner);
        // A negative index appends the attribute at the end of the features.
        if (index < 0) {
            owner.addFeature(created);
        } else {
            owner.addFeature(index, created);
        }
        // A null type leaves the attribute untyped.
        if (type != null) {
            setType(type);
        }
        notifyObserverModels();
        return created;
    }

    /**
     * Creates an attribute at the end of a classifier's attributes.
     *
     * @param owner the owning classifier
     * @param type the type
     * @param name the name
     * @return the new attribute
     */
    public UAttribute createAttribute(UClassifier owner, UClassifier type, String name) {
        return createAttribute(newAttribute(owner), owner, -1, type, name);
    }

    /**
     * Creates an attribute next to another one of the same classifier.
     *
     * @param brother the attribute next to which the new one goes
     * @param type the type
     * @param name the name
     * @param after true to put it after the brother, false before
     * @return the new attribute
     */
    public UAttribute createBrotherAttribute(UAttribute brother, UClassifier type, String name,
            boolean after) {
        UClassifier owner = brother.getOwner();
        // The position is taken from the owner's structural features. For example, a brother at 2
        // gives 3 with after and 2 without. A brother that is not found gives -1: with after it
        // becomes 0 and goes first, without after it is appended.
        int index = owner.getStructuralFeatures().indexOf(brother);
        return createAttribute(newAttribute(owner), owner, after ? index + 1 : index, type, name);
    }

    /** An ER entity holds ER attributes only. */
    private static UAttribute newAttribute(UClassifier owner) {
        return (owner instanceof EREntity) ? new ERAttributeImp() : new UAttributeImp();
    }

    /** @return whether the attribute is a Java enum constant */
    public boolean isEnumConstant() {
        // These flags read tagged values. isInternal uses the same key as
        // SimpleClassifier.isInternal.
        return isTaggedValueTrue("jude.java.enum_constant");
    }

    /** @return whether the attribute is C++ const */
    public boolean isCPlusConst() {
        return isTaggedValueTrue("jude.c_plus.const");
    }

    /** @return whether the attribute is C++ mutable */
    public boolean isCPlusMutable() {
        return isTaggedValueTrue("jude.c_plus.mutable");
    }

    /** @return whether the attribute is C++ volatile */
    public boolean isCPlusVolatile() {
        return isTaggedValueTrue("jude.c_plus.volatile");
    }

    /** @return whether the attribute is C# const */
    public boolean isCSharpConst() {
        return isTaggedValueTrue("jude.c_sharp.const");
    }

    /** @return whether the attribute is C# volatile */
    public boolean isCSharpVolatile() {
        return isTaggedValueTrue("jude.c_sharp.volatile");
    }

    /** @return whether the attribute is C# internal */
    public boolean isInternal() {
        return isTaggedValueTrue("jude.c_sharp.internal");
    }

    /** @return whether the attribute is a C# property */
    public boolean isProperty() {
        return isTaggedValueTrue("jude.c_sharp.property");
    }

    /** @return whether the C# property has a getter */
    public boolean isPropertyGet() {
        return isTaggedValueTrue("jude.c_sharp.property.get");
    }

    /** @return whether the C# property has a setter */
    public boolean isPropertySet() {
        return isTaggedValueTrue("jude.c_sharp.property.set");
    }
}
