package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERIndexImp;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.Iterator;
import java.util.List;

/**
 * Wrapper of an index of an entity. A wrapper made on a store only creates indexes; one made on
 * an index edits it.
 */
public class SimpleERIndex extends SimpleModelElement {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleERIndex() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param store the store
     */
    public SimpleERIndex(EntityStore store) {
        super(store);
    }

    /**
     * Creates a wrapper of an index.
     *
     * @param store the store
     * @param index the index
     */
    public SimpleERIndex(EntityStore store, ERIndex index) {
        super(store, index);
    }

    /**
     * This is null for a wrapper made only on a store.
     */
    private ERIndex getIndex() {
        return (ERIndex) getElement();
    }

    /**
     * Creates an index of an entity over some of its attributes.
     *
     * @param name the name
     * @param entity the entity
     * @param alternateKey whether the index is a key (an alternate key when unique, an inversion
     *            entry when not)
     * @param unique whether the index is unique
     * @param attributes the attributes, in order
     * @return the new index
     */
    public ERIndex createERIndex(String name, EREntity entity, boolean alternateKey,
            boolean unique, List attributes) {
        ERIndex created = new ERIndexImp();
        register(created);
        // A null name becomes an empty name.
        created.setName(new UName(name == null ? "" : name));
        created.setKey(alternateKey);
        created.setUnique(unique);
        created.setEREntity(entity);
        // The entity is locked before it changes, and each attribute is locked the same way below.
        EntityStore.lock(entity);
        entity.addERIndex(created);
        // The attributes keep the list's order. An empty list gives an index with no attributes,
        // and a null list throws.
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            ERAttribute attribute = (ERAttribute) it.next();
            EntityStore.lock(attribute);
            created.addERAttribute(attribute);
            // The link goes both ways: the index lists the attribute and the attribute lists the
            // index. remove() undoes both sides.
            attribute.addERIndex(created);
        }
        // A wrapper on the new index is used so the override below also notifies the owning
        // entity.
        new SimpleERIndex(entityStore, created).notifyObserverModels();
        return created;
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // A wrapper with no index notifies only through the superclass. Otherwise the entity is
        // notified too.
        if (getIndex() != null) {
            notify(getIndex().getEREntity());
        }
    }

    /**
     * Removes the index: its attributes leave it, relationships that migrated its keys migrate
     * the primary key again, and the entity forgets it.
     */
    @Override
    public void remove() {
        ERIndex index = getIndex();
        // Observers are notified first, while the index is still linked to its entity and
        // attributes.
        notifyObserverModels();
        // Each loop works on an array copy, because the calls below change the collections.
        Object[] rels = index.getERRelationships().toArray();
        for (int i = 0; i < rels.length; i++) {
            new SimpleERRelationship(entityStore, (ERRelationship) rels[i]).setERIndex(null);
        }
        Object[] attributes = index.getERAttributes().toArray();
        for (int i = 0; i < attributes.length; i++) {
            ERAttribute attribute = (ERAttribute) attributes[i];
            EntityStore.lock(attribute);
            attribute.removeERIndex(index);
            index.removeERAttribute(attribute);
        }
        EREntity entity = index.getEREntity();
        // An index with no entity has no entity to detach from.
        if (entity != null) {
            EntityStore.lock(entity);
            entity.removeERIndex(index);
        }
        super.remove();
    }
}
