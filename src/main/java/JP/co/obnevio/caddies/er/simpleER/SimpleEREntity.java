package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.EREntityImp;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;

import java.util.Iterator;

/**
 * Wrapper of an ER entity. An entity is dependent when it is the child of an identifying
 * relationship or a subtype, independent otherwise.
 */
public class SimpleEREntity extends SimpleClassifier {

    /** Kind of an entity that depends on another. */
    public static final String DEPENDENT = "Dependent";

    /** Kind of an entity that depends on no other. */
    public static final String INDEPENDENT = "Independent";

    /** The wrapped entity. */
    private EREntity entity;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleEREntity() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param store the store
     */
    public SimpleEREntity(EntityStore store) {
        super(store);
    }

    /**
     * Creates a wrapper of an entity.
     *
     * @param store the store, null for read access
     * @param entity the entity
     */
    public SimpleEREntity(EntityStore store, EREntity entity) {
        super(store);
        setElement(entity);
    }

    @Override
    protected void setElement(UElement element) {
        // Only an EREntity or null replaces entity, and null clears it. Other elements reach the
        // superclass but leave entity unchanged.
        if (element instanceof EREntity || element == null) {
            entity = (EREntity) element;
        }
        super.setElement(element);
    }

    /**
     * Creates an entity in a namespace (an ER schema).
     *
     * @param ns the namespace
     * @param name the name
     * @return the new entity
     */
    public EREntity createEREntity(UNamespace ns, String name) {
        return (EREntity) createClassifier(new EREntityImp(), ns, name);
    }

    /**
     * Returns the kind of the entity: {@link #DEPENDENT} or {@link #INDEPENDENT}.
     *
     * @return kind
     */
    public String getType() {
        // The first matching parent decides the kind. One subtype link or one identifying
        // relationship is enough, and an entity with no parents is INDEPENDENT.
        for (Iterator it = entity.getParentRelationships().iterator(); it.hasNext();) {
            Object rel = it.next();
            if (rel instanceof ERSubtypeRelationship
                    || (rel instanceof ERRelationship && ((ERRelationship) rel).isIdentifying())) {
                return DEPENDENT;
            }
        }
        return INDEPENDENT;
    }

    /**
     * Removes the entity with its indexes and relationships (their foreign keys go too), then its
     * attributes.
     */
    @Override
    public void remove() {
        // The entity is held in a local and set again before super.remove(), so the superclass
        // removes the entity this call started with.
        EREntity e = entity;
        // The removals change these collections, so each loop walks an array copy instead of the
        // live collection.
        Object[] indexes = e.getERIndexes().toArray();
        for (int i = 0; i < indexes.length; i++) {
            new SimpleERIndex(entityStore, (ERIndex) indexes[i]).remove();
        }
        Object[] rels = e.getChildrenRelationships().toArray();
        for (int i = 0; i < rels.length; i++) {
            simple(rels[i]).remove();
        }
        rels = e.getParentRelationships().toArray();
        for (int i = 0; i < rels.length; i++) {
            // With a store, only parent relationships it contains are removed. With no store, all
            // of them are removed.
            if (entityStore == null || entityStore.contains(rels[i])) {
                simple(rels[i]).remove();
            }
        }
        setElement(e);
        // The attributes are removed here, last, after the indexes and relationships that refer to
        // them are gone.
        super.remove();
    }
}
