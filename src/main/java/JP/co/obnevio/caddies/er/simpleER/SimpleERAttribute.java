package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.ERAttributeImp;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of an ER attribute: primary key, not null, and the foreign keys that relationships and
 * subtype relationships migrate from a parent's primary key into a child.
 */
public class SimpleERAttribute extends SimpleAttribute {

    /** Tag of the physical name. */
    private static final String ALIAS3 = "alias3";

    /** Tag holding the data type name of a domain. */
    private static final String ER_DOMAIN_TYPE = "jude.er.domain.type";

    /** Tag holding the length and precision of a domain. */
    private static final String ER_DOMAIN_LENGTH_PRECISION = "jude.er.domain.length_precision";

    /** The wrapped attribute. */
    private ERAttribute erAttribute;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleERAttribute() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param store the store
     */
    public SimpleERAttribute(EntityStore store) {
        super(store);
    }

    /**
     * Creates a wrapper of an attribute.
     *
     * @param store the store, null for read access
     * @param attribute the attribute
     */
    public SimpleERAttribute(EntityStore store, ERAttribute attribute) {
        super(store);
        setElement(attribute);
    }

    @Override
    protected void setElement(UElement element) {
        // A non-ER element leaves the previous erAttribute in place, but it is still passed to the
        // superclass.
        if (element instanceof ERAttribute || element == null) {
            erAttribute = (ERAttribute) element;
        }
        super.setElement(element);
    }

    // ---------------------------------------------------------------- foreign keys

    /**
     * Creates in the child the foreign key a relationship migrates from a parent attribute: same
     * name, physical name, type and length; primary key when the relationship is identifying.
     *
     * @param relationship the relationship
     * @param child the child entity
     * @param parentAtt the parent attribute
     * @return the new foreign key
     */
    public ERAttribute createForeignKeyForRelationship(ERRelationship relationship,
            EREntity child, ERAttribute parentAtt) {
        // An identifying relationship makes the migrated key part of the child's primary key.
        ERAttribute fk = createForeignKey(child, parentAtt, relationship.isIdentifying());
        // Both sides of the link are set: the key records its relationship, and the relationship
        // lists the key. As elsewhere in this class, an element is locked through EntityStore
        // before it is changed.
        fk.setReferencedRelationship(relationship);
        EntityStore.lock(relationship);
        relationship.addFK(fk);
        // Not null applies when the relationship is identifying or the parent is required (lower
        // bound 1). setNotNull acts on the attribute this wrapper holds.
        if (relationship.isIdentifying() || relationship.getParentOptionality()) {
            setNotNull(true);
        }
        return fk;
    }

    /**
     * Creates in the subtype the foreign key a subtype relationship migrates from a primary key
     * of the supertype; it is a primary key of the subtype.
     *
     * @param relationship the subtype relationship
     * @param child the subtype entity
     * @param pk the primary key of the supertype
     * @return the new foreign key
     */
    public ERAttribute createForeignKeyForSubtype(ERSubtypeRelationship relationship,
            EREntity child, ERAttribute pk) {
        // A subtype foreign key is always a primary key of the subtype.
        ERAttribute fk = createForeignKey(child, pk, true);
        fk.setSubTypeForeignKeyInv(relationship);
        EntityStore.lock(relationship);
        relationship.addSubTypeFK(fk);
        setNotNull(true);
        return fk;
    }

    private ERAttribute createForeignKey(EREntity child, ERAttribute source, boolean primaryKey) {
        // The key copies the name and type of the source.
        ERAttribute fk = (ERAttribute) createAttribute(new ERAttributeImp(), child, -1,
                source.getType(), source.getNameString());
        fk.setPrimaryKey(primaryKey);
        fk.setLengthAndPrecision(source.getLengthAndPrecision());
        // The source is locked because setReferencedPrimaryKey also adds the new key to the
        // source's list of referring foreign keys, which remove() later walks.
        EntityStore.lock(source);
        fk.setReferencedPrimaryKey(source);
        // The physical name is copied only when the source has an alias3 tag with a value.
        UTaggedValue physical = source.getTaggedValue(ALIAS3);
        if (physical != null && physical.getValue() != null) {
            setAlias3(physical.getValue().getBody());
        }
        return fk;
    }

    /**
     * Sets whether the attribute is a primary key; relationships and subtype relationships in
     * which its entity is the parent migrate their keys again.
     *
     * @param b true for a primary key
     */
    public void setPrimaryKey(boolean b) {
        // An unchanged flag returns early: nothing is locked, no observer is notified and no keys
        // are migrated again.
        if (erAttribute.isPrimaryKey() == b) {
            return;
        }
        EntityStore.lock(erAttribute);
        erAttribute.setPrimaryKey(b);
        notifyObserverModels();
        UClassifier owner = erAttribute.getOwner();
        if (owner instanceof EREntity) {
            // Migration runs only when the owner is an entity, starting with an empty visited
            // list.
            migrateKeysAgain((EREntity) owner, new ArrayList());
        }
    }

    /**
     * Migrates the keys of an entity again into its children (relationships that migrate the
     * primary key, and subtypes), and from them on down: after a new relationship gave the entity
     * primary keys.
     *
     * @param entity the entity
     */
    public void migrateKeysAgain(EREntity entity) {
        migrateKeysAgain(entity, new ArrayList());
    }

    /**
     * Migrates the keys of an entity again into its children (relationships that migrate the
     * primary key, and subtypes), and from them on down; visited guards against cycles.
     */
    private void migrateKeysAgain(EREntity entity, List visited) {
        // An entity already visited is skipped. A cycle such as A to B to A stops at the second A,
        // and a child reached by two paths is migrated once.
        if (visited.contains(entity)) {
            return;
        }
        visited.add(entity);
        // The loop walks a copy, so it is unaffected if migration changes the entity's
        // relationship list.
        Object[] rels = entity.getChildrenRelationships().toArray();
        for (int i = 0; i < rels.length; i++) {
            EREntity child = null;
            if (rels[i] instanceof ERRelationship) {
                ERRelationship rel = (ERRelationship) rels[i];
                // Relationships that migrate an index, and many-to-many ones, are left as they
                // are, and their children are not descended into.
                if (rel.getERIndex() == null && !rel.isMultiToMulti()) {
                    new SimpleERRelationship(entityStore, rel).setParent(entity);
                    child = rel.getChild();
                }
            } else if (rels[i] instanceof ERSubtypeRelationship) {
                ERSubtypeRelationship st = (ERSubtypeRelationship) rels[i];
                child = (EREntity) st.getSubtype();
                // Subtype relationships always migrate again.
                new SimpleERSubtypeRelationship(entityStore, st).changeChild(child);
            }
            if (child != null) {
                migrateKeysAgain(child, visited);
            }
        }
    }

    /**
     * Sets whether the attribute has the not-null constraint.
     *
     * @param b true for not null
     */
    public void setNotNull(boolean b) {
        if (b) {
            addNamedConstraint(NOT_NULL);
        } else {
            removeNamedConstraint(NOT_NULL);
        }
    }

    /**
     * Identifies the attribute with another one (unified foreign keys).
     *
     * @param attribute the other attribute, or null
     */
    public void setIdentifiedAttribute(ERAttribute attribute) {
        EntityStore.lock(erAttribute);
        erAttribute.setIdentifiedAttribute(attribute);
        notifyObserverModels();
    }

    /**
     * Makes a relationship the one that migrated this foreign key.
     *
     * @param relationship the relationship
     */
    public void setReferencedRelationship(ERRelationship relationship) {
        // The key leaves the old relationship before it joins the new one. Passing null only
        // detaches it.
        ERRelationship old = erAttribute.getReferencedRelationship();
        if (old != null) {
            EntityStore.lock(old);
            old.removeFK(erAttribute);
        }
        EntityStore.lock(erAttribute);
        erAttribute.setReferencedRelationship(relationship);
        if (relationship != null) {
            EntityStore.lock(relationship);
            relationship.addFK(erAttribute);
        }
    }

    /**
     * Makes a subtype relationship the one that migrated this foreign key.
     *
     * @param relationship the subtype relationship
     */
    public void setSubTypeForeignKeyInv(ERSubtypeRelationship relationship) {
        // The key leaves the old subtype relationship before it joins the new one. Passing null
        // only detaches it.
        ERSubtypeRelationship old = erAttribute.getSubTypeForeignKeyInv();
        if (old != null) {
            EntityStore.lock(old);
            old.removeSubTypeFK(erAttribute);
        }
        EntityStore.lock(erAttribute);
        erAttribute.setSubTypeForeignKeyInv(relationship);
        if (relationship != null) {
            EntityStore.lock(relationship);
            relationship.addSubTypeFK(erAttribute);
        }
    }

    // ---------------------------------------------------------------- identified attributes

    /**
     * Returns the attributes of the same entity that are identified with an attribute.
     *
     * @param attribute the attribute
     * @return attributes
     */
    public static List getIdentifiedInv(ERAttribute attribute) {
        // Only attributes of the same entity are searched, and they are matched by identity. An
        // attribute without an owner gives an empty list.
        List result = new ArrayList();
        UClassifier owner = attribute.getOwner();
        if (owner == null) {
            return result;
        }
        for (Iterator it = owner.getStructuralFeatures().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof ERAttribute && ((ERAttribute) o).getIdentifiedAttribute() == attribute) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * Returns the primary key a foreign key comes from in the end (following the chain of
     * referenced primary keys); an attribute that is no foreign key is its own source.
     *
     * @param attribute the attribute
     * @return source primary key
     */
    static ERAttribute getSourcePk(ERAttribute attribute) {
        // For example, if C refers to B and B refers to A, which refers to nothing, the result is
        // A. The seen list ends a cycle: if A refers to B and B refers back to A, starting from A
        // returns A.
        ERAttribute source = attribute;
        List seen = new ArrayList();
        while (source.getReferencedPrimaryKey() != null && !seen.contains(source)) {
            seen.add(source);
            source = source.getReferencedPrimaryKey();
        }
        return source;
    }

    /**
     * Returns the attributes of the key's entity that come from the same source primary key.
     *
     * @param key the key
     * @param includeSelf whether the key itself is in the result
     * @return attributes
     */
    public static List getKeysWithSameSourcePk(ERAttribute key, boolean includeSelf) {
        List result = new ArrayList();
        UClassifier owner = key.getOwner();
        if (owner == null) {
            return result;
        }
        // Attributes are matched by identity of their source key. The source key itself matches
        // when it belongs to the same entity.
        ERAttribute source = getSourcePk(key);
        for (Iterator it = owner.getStructuralFeatures().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof ERAttribute && (includeSelf || o != key)
                    && getSourcePk((ERAttribute) o) == source) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * Drops the identification of foreign keys that no longer come from the same source primary
     * key as the attribute they are identified with.
     *
     * @param fks the foreign keys
     */
    public static void checkKeysWithSameSourcePk(List fks) {
        // Identifications whose two ends still share a source primary key are kept.
        Object[] array = fks.toArray();
        for (int i = 0; i < array.length; i++) {
            ERAttribute fk = (ERAttribute) array[i];
            ERAttribute identified = fk.getIdentifiedAttribute();
            if (identified != null && getSourcePk(identified) != getSourcePk(fk)) {
                EntityStore.lock(fk);
                fk.setIdentifiedAttribute(null);
            }
        }
    }

    /**
     * Takes back the identification of an attribute, and of every attribute identified with it,
     * before the attribute goes away.
     *
     * @param attribute the attribute
     * @param depth nesting depth of the call (0 from outside)
     */
    public static void resetIdentifiedAttribute(ERAttribute attribute, int depth) {
        // Both directions are cleared: this attribute's own identification, and every attribute of
        // its entity identified with it.
        if (attribute.getIdentifiedAttribute() != null) {
            EntityStore.lock(attribute);
            attribute.setIdentifiedAttribute(null);
        }
        Object[] inv = getIdentifiedInv(attribute).toArray();
        for (int i = 0; i < inv.length; i++) {
            ERAttribute a = (ERAttribute) inv[i];
            EntityStore.lock(a);
            a.setIdentifiedAttribute(null);
        }
    }

    // ---------------------------------------------------------------- read access

    /**
     * Returns the data type: the type itself, or for a domain the data type the domain names.
     *
     * @return data type, null when there is none
     */
    public UClassifier getERDatatype() {
        // A type outside a domain model is returned as it is, and may be null.
        UClassifier type = erAttribute.getType();
        UModel domainModel = getDomainModel(type);
        if (domainModel == null) {
            return type;
        }
        UTaggedValue tv = getTaggedValue(type, ER_DOMAIN_TYPE);
        UNamespace erModel = domainModel.getNamespace();
        // A domain gives null when it has no type tag or its model is not inside a model. It also
        // gives null when there is no data type model or no classifier has the tagged name.
        // Otherwise the first classifier with that name wins.
        if (tv == null || tv.getValue() == null || !(erModel instanceof UModel)) {
            return null;
        }
        UModel datatypes = new SimpleModel(null, (UModel) erModel).getERDatatype();
        if (datatypes == null) {
            return null;
        }
        for (Iterator it = datatypes.getOwnedElements().iterator(); it.hasNext();) {
            UModelElement e = (UModelElement) it.next();
            if (e instanceof UClassifier && e.getNameString().equals(tv.getValue().getBody())) {
                return (UClassifier) e;
            }
        }
        return null;
    }

    private static UModel getDomainModel(UClassifier type) {
        if (type != null && type.getNamespace() instanceof UModel
                && SimpleModel.isERDomainModel((UModel) type.getNamespace())) {
            return (UModel) type.getNamespace();
        }
        return null;
    }

    /**
     * Returns the length and precision: the attribute's own, or else its domain's.
     *
     * @return text
     */
    public String getLengthAndPrecision() {
        // The attribute's own value wins. An empty one falls back to the domain's tag, and the
        // result is never null.
        String lp = erAttribute.getLengthAndPrecision();
        if ((lp == null || lp.equals("")) && getDomainModel(erAttribute.getType()) != null) {
            UTaggedValue tv = getTaggedValue(erAttribute.getType(), ER_DOMAIN_LENGTH_PRECISION);
            return (tv == null || tv.getValue() == null) ? "" : tv.getValue().getBody();
        }
        return (lp == null) ? "" : lp;
    }

    /**
     * Returns the default (initial) value.
     *
     * @return text, "" when there is none
     */
    public String getDefault() {
        // The result is "" when there is no initial value or it has no body.
        if (erAttribute.getInitialValue() == null || erAttribute.getInitialValue().getBody() == null) {
            return "";
        }
        return erAttribute.getInitialValue().getBody().getBody();
    }

    // ---------------------------------------------------------------- removal

    /**
     * Removes the attribute: the foreign keys that refer to it go too, it leaves its indexes and
     * the relationships that migrated it, and stops being a discriminator.
     */
    @Override
    public void remove() {
        ERAttribute a = erAttribute;
        // The list is live, and each removal changes it, so the loop walks a copy. Each referring
        // key is removed in turn, taking its own referring keys with it. With no store, every one
        // is removed; otherwise only those the store contains.
        Object[] fks = a.getReferencedForeignKeys().toArray();
        for (int i = 0; i < fks.length; i++) {
            ERAttribute fk = (ERAttribute) fks[i];
            if (entityStore == null || entityStore.contains(fk)) {
                resetIdentifiedAttribute(fk, 0);
                new SimpleERAttribute(entityStore, fk).remove();
            }
        }
        resetIdentifiedAttribute(a, 0);
        if (a.getReferencedPrimaryKey() != null) {
            // Both attributes are locked because clearing the link also changes the primary key's
            // list of referring foreign keys.
            EntityStore.lock(a.getReferencedPrimaryKey());
            EntityStore.lock(a);
            a.setReferencedPrimaryKey(null);
        }
        setElement(a);
        setReferencedRelationship(null);
        setSubTypeForeignKeyInv(null);
        // The index list is live and removeERIndex shrinks it, so the loop walks a copy. Both
        // sides of each link are undone.
        Object[] indexes = a.getERIndexes().toArray();
        for (int i = 0; i < indexes.length; i++) {
            ERIndex index = (ERIndex) indexes[i];
            EntityStore.lock(index);
            EntityStore.lock(a);
            index.removeERAttribute(a);
            a.removeERIndex(index);
        }
        Object[] subtypes = a.getReferencedSubtypeRelationships().toArray();
        for (int i = 0; i < subtypes.length; i++) {
            ERSubtypeRelationship st = (ERSubtypeRelationship) subtypes[i];
            // Clearing the discriminator goes through the wrapper, so the subtype relationship's
            // side is handled too.
            new SimpleERSubtypeRelationship(entityStore, st).setDiscriminatorAttribute(null);
        }
        setElement(a);
        // The attribute itself goes last, after every link that points at it has been undone.
        super.remove();
    }

    /**
     * Creates an attribute next to another one of the same entity, with the same type.
     *
     * @param brother the attribute next to which the new one goes
     * @param name the name
     * @param after true to put it after the brother, false before
     * @return the new attribute
     */
    public ERAttribute createBrotherERAttribute(ERAttribute brother, String name, boolean after) {
        // The new attribute takes the brother's type.
        return (ERAttribute) createBrotherAttribute(brother, brother.getType(), name, after);
    }
}
