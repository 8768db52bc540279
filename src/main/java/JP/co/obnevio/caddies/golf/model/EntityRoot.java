package JP.co.obnevio.caddies.golf.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content of an entity store: its entities in the order they were added and the named
 * entries (such as "ProjectModel"). This is what a project file holds.
 */
public class EntityRoot implements Serializable {

    /**
     * Project files are serialized EntityRoot objects. Changing this number makes files written
     * before the change unreadable.
     */
    private static final long serialVersionUID = 2812306414407330195L;

    /** Entities in order of addition. */
    private List entities = new ArrayList();

    /** Named entries. */
    private Map entries = new HashMap();

    /** Identity index of entities, rebuilt after loading. */
    private transient Set index = newIndex();

    private static Set newIndex() {
        // Membership is by identity: two distinct entities that are equal are both held, and
        // equals is never consulted.
        return Collections.newSetFromMap(new IdentityHashMap());
    }

    /**
     * Returns an iterator over a copy of the entities, so the store may change while iterating.
     *
     * @return entity iterator
     */
    public Iterator entityIterator() {
        return new ArrayList(entities).iterator();
    }

    /**
     * Returns the entities in order of addition (a copy).
     *
     * @return entities
     */
    public List getEntities() {
        return new ArrayList(entities);
    }

    /**
     * Returns the entry stored under a name.
     *
     * @param name entry name
     * @return the entry
     * @throws BadEntityException when there is no such entry
     */
    public Object getEntry(String name) throws BadEntityException {
        Object entry = entries.get(name);
        // setEntry never stores null, so a null lookup always means the name is absent.
        if (entry == null) {
            throw new BadEntityException("no entry " + name);
        }
        return entry;
    }

    /**
     * Stores an entry under a name (null removes it).
     *
     * @param name entry name
     * @param entry the entry
     */
    public void setEntry(String name, Object entry) {
        if (entry == null) {
            entries.remove(name);
        } else {
            entries.put(name, entry);
        }
    }

    /**
     * Adds an entity once.
     *
     * @param entity the entity
     * @return true when it was not there before
     */
    public boolean addEntity(Object entity) {
        // Null is refused. A second add of the same object returns false and leaves the order as
        // it is.
        if (entity == null || !index.add(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /**
     * Removes an entity.
     *
     * @param entity the entity
     * @return true when it was there
     */
    public boolean removeEntity(Object entity) {
        if (!index.remove(entity)) {
            return false;
        }
        // The list is searched by == because List.remove(Object) would match by equals. The index
        // guarantees a single occurrence, so the loop stops at the first hit.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i) == entity) {
                entities.remove(i);
                break;
            }
        }
        return true;
    }

    /**
     * Replaces the entities by a list kept earlier (an aborted transaction puts back the entities
     * in the order they had when it began).
     *
     * @param list the entities in order
     */
    void setEntities(List list) {
        // The list is copied, so later store changes never alter the caller's list.
        entities = new ArrayList(list);
        index = newIndex();
        index.addAll(entities);
    }

    /**
     * Orders the entities held as in a list kept earlier (undo and redo of a transaction that
     * added or removed entities); entities the list does not know keep their order at the end.
     *
     * @param list the entities in order
     */
    void reorder(List list) {
        // For example, with entities [A, C, D] and list [B, C, A], B is skipped because it is not
        // held, and the result is [C, A, D].
        Set seen = newIndex();
        List result = new ArrayList(entities.size());
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object entity = it.next();
            if (index.contains(entity) && seen.add(entity)) {
                result.add(entity);
            }
        }
        for (Iterator it = entities.iterator(); it.hasNext();) {
            Object entity = it.next();
            if (seen.add(entity)) {
                result.add(entity);
            }
        }
        entities = result;
    }

    /**
     * Whether the entity (by identity) is held.
     *
     * @param entity the entity
     * @return true when held
     */
    public boolean contains(Object entity) {
        return entity != null && index.contains(entity);
    }

    /**
     * The transient index is not restored by deserialization, so it is rebuilt from the list after
     * each load.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        index = newIndex();
        index.addAll(entities);
    }
}
