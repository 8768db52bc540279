package JP.co.obnevio.caddies.golf.model;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.StateEditable;
import javax.swing.undo.UndoManager;

import unnamed.DocumentModel;

/**
 * Holds the entities (model elements and presentations) of a project and edits them in
 * transactions. beginTransaction snapshots every entity; commitTransaction records each entity
 * that is marked changed, added or removed as one undoable edit, tells the listeners and then the
 * observers of the changed entities; abortTransaction puts everything back as it was.
 */
public class EntityStore implements DocumentModel {

    /** The entities and named entries. */
    protected EntityRoot root = new EntityRoot();

    /** Committed transactions, for undo and redo. */
    private final UndoManager undoManager = new UndoManager();

    /** Listeners told of each change. */
    private final List listeners = new ArrayList();

    /** Whether committed transactions are recorded for undo. */
    private boolean undoable = true;

    /** Whether the store serves the user interface (records undo, tells listeners). */
    private boolean usable = true;

    /** Path of the project file. */
    private String filePath;

    /** Nesting depth of begun transactions. */
    private int depth = 0;

    /** States of the entities when the transaction began. */
    private Map snapshot;

    /** Entities added in the running transaction. */
    private List added;

    /** Entities removed in the running transaction. */
    private List removed;

    /** The entities in order when the transaction began. */
    private List order;

    /**
     * Returns the entities and named entries of the store.
     *
     * @return the root
     */
    public EntityRoot getRoot() {
        return root;
    }

    // ---------------------------------------------------------------- transactions

    /**
     * Begins a transaction: the state of every entity is kept so that it can be committed as one
     * undoable edit or aborted. A transaction begun inside another joins it.
     */
    public void beginTransaction() {
        // Only the outermost begin takes the snapshot. A nested begin only counts up, so its
        // changes belong to the outer transaction.
        if (depth++ > 0) {
            return;
        }
        snapshot = new IdentityHashMap();
        added = new ArrayList();
        removed = new ArrayList();
        order = root.getEntities();
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object entity = it.next();
            // Marks left from changes made outside any transaction are flushed to the observers
            // first, so that the commit sees only this transaction's changes.
            if (entity instanceof IExObservable && ((IExObservable) entity).hasChanged()) {
                ((IExObservable) entity).notifyObservers();
            }
            // Entities that are not StateEditable get no snapshot, so abort cannot restore them
            // and commit records no change for them.
            if (entity instanceof StateEditable) {
                snapshot.put(entity, storeState((StateEditable) entity));
            }
        }
    }

    /**
     * Same as {@link #beginTransaction()}.
     */
    public void startTransaction() {
        beginTransaction();
    }

    /**
     * Whether a transaction is running.
     *
     * @return true inside a transaction
     */
    public boolean isInTransaction() {
        return depth > 0;
    }

    /**
     * Commits the running transaction: records the added, removed and changed entities as one
     * undoable edit, tells the listeners and the observers of the changed entities.
     *
     * @throws BadTransactionException when no transaction is running
     */
    public void commitTransaction() {
        // The method declares no checked exception, so BadTransactionException is unchecked.
        if (depth == 0) {
            throw new BadTransactionException("no transaction to commit");
        }
        // An inner commit only counts down. The outermost commit records everything.
        if (--depth > 0) {
            return;
        }
        List units = new ArrayList();
        // The presentations of a changed model element show the change: they are recorded with it,
        // so that the editors of their diagrams hear of it, at the commit, on undo and on redo.
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object entity = it.next();
            // This runs before the modify loop, so the marked presentations get their own MODIFY
            // units.
            if (entity instanceof UModelElement && ((UModelElement) entity).hasChanged()) {
                for (Iterator ps = ((UModelElement) entity).getPresentations().iterator(); ps.hasNext();) {
                    lock(ps.next());
                }
            }
        }
        for (Iterator it = added.iterator(); it.hasNext();) {
            Object entity = it.next();
            if (entity instanceof StateEditable) {
                units.add(new EntityEditUnit((StateEditable) entity, EntityEditUnit.ADD, null,
                        storeState((StateEditable) entity)));
            }
        }
        // Only entities held at the beginning have a before state. An entity added here and also
        // marked changed gets only its ADD unit.
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object entity = it.next();
            Hashtable before = (Hashtable) snapshot.get(entity);
            if (before != null && entity instanceof IExObservable
                    && ((IExObservable) entity).hasChanged()) {
                // The cast holds because only StateEditable entities are put in the snapshot.
                units.add(new EntityEditUnit((StateEditable) entity, EntityEditUnit.MODIFY,
                        before, storeState((StateEditable) entity)));
            }
        }
        for (Iterator it = removed.iterator(); it.hasNext();) {
            Object entity = it.next();
            // An entity removed here gets the state it had when the transaction began, not its
            // last one.
            Hashtable before = (Hashtable) snapshot.get(entity);
            if (before != null) {
                units.add(new EntityEditUnit((StateEditable) entity, EntityEditUnit.REMOVE,
                        before, null));
            }
        }
        // With entities added or removed, undo and redo put back the order of either side.
        List before = added.isEmpty() && removed.isEmpty() ? null : order;
        // The order after the change is taken before the transaction fields are cleared.
        List after = before == null ? null : root.getEntities();
        // The depth is already 0 and the fields are cleared before any listener runs, so a
        // listener may begin a transaction of its own.
        endTransactionState();
        EntityEditUnit[] array = (EntityEditUnit[]) units.toArray(new EntityEditUnit[units.size()]);
        // A transaction that changed nothing records no edit and tells no one.
        if (array.length == 0) {
            return;
        }
        // Without recording, the listeners and observers are still told.
        if (undoable && usable) {
            undoManager.addEdit(new StoreEdit(array, before, after));
        }
        fireChanged(array);
    }

    /**
     * Same as {@link #commitTransaction()}.
     */
    public void commit() {
        commitTransaction();
    }

    /**
     * Same as {@link #commitTransaction()}.
     */
    public void endTransaction() {
        commitTransaction();
    }

    /**
     * Aborts the running transaction: every entity gets back its state from the beginning,
     * added entities leave the store and removed ones come back. Does nothing outside a
     * transaction.
     */
    public void abortTransaction() {
        // Outside a transaction, abort does nothing, whereas commit throws.
        if (depth == 0) {
            return;
        }
        // Abort ends every nesting level at once, so the outer commits that follow will throw.
        depth = 0;
        // Added entities leave and removed ones come back, each in its old place.
        root.setEntities(order);
        for (Iterator it = snapshot.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ((StateEditable) entry.getKey()).restoreState(copy((Hashtable) entry.getValue()));
        }
        // Added entities have no snapshot but may be marked changed, so they are notified too.
        List touched = new ArrayList(snapshot.keySet());
        touched.addAll(added);
        endTransactionState();
        for (Iterator it = touched.iterator(); it.hasNext();) {
            Object entity = it.next();
            // Only entities still marked changed notify their observers.
            if (entity instanceof IExObservable && ((IExObservable) entity).hasChanged()) {
                ((IExObservable) entity).notifyObservers();
            }
        }
    }

    /**
     * Same as {@link #abortTransaction()}.
     */
    public void rollback() {
        abortTransaction();
    }

    /**
     * Same as {@link #abortTransaction()}.
     */
    public void rollbackTransaction() {
        abortTransaction();
    }

    private void endTransactionState() {
        snapshot = null;
        added = null;
        removed = null;
        order = null;
    }

    // ---------------------------------------------------------------- marking changes

    /**
     * Marks an entity changed, so the running transaction records it.
     *
     * @param entity the entity about to change
     */
    public static void lock(Object entity) {
        // Objects that are not IExObservable are ignored and never recorded as modified.
        if (entity instanceof IExObservable) {
            ((IExObservable) entity).setChanged();
        }
    }

    /**
     * Same as {@link #lock(Object)}.
     *
     * @param entity the entity about to change
     */
    public static void markModified(Object entity) {
        lock(entity);
    }

    /**
     * Same as {@link #lock(Object)}.
     *
     * @param entity the entity about to change
     */
    public static void markDirty(Object entity) {
        lock(entity);
    }

    /**
     * Same as {@link #lock(Object)}.
     *
     * @param entity the entity about to change
     */
    public static void beginModify(Object entity) {
        lock(entity);
    }

    /**
     * Same as {@link #lock(Object)}.
     *
     * @param entity the entity about to change
     */
    public static void prepareToChange(Object entity) {
        lock(entity);
    }

    // ---------------------------------------------------------------- entities

    /**
     * Adds an entity to the store.
     *
     * @param entity the entity
     */
    public void addEntity(Object entity) {
        // A duplicate add records nothing. Outside a transaction the entity is added but recorded
        // nowhere.
        if (!root.addEntity(entity) || depth == 0) {
            return;
        }
        // Adding back an entity removed in the same transaction cancels the removal. It is then
        // recorded as a MODIFY against its snapshot.
        if (!removed.remove(entity)) {
            added.add(entity);
        } else {
            lock(entity);
        }
    }

    /**
     * Same as {@link #addEntity(Object)}.
     *
     * @param entity the entity
     */
    public void add(Object entity) {
        addEntity(entity);
    }

    /**
     * Same as {@link #addEntity(Object)}.
     *
     * @param entity the entity
     */
    public void register(Object entity) {
        addEntity(entity);
    }

    /**
     * Removes an entity from the store.
     *
     * @param entity the entity
     */
    public void removeEntity(Object entity) {
        if (!root.removeEntity(entity) || depth == 0) {
            return;
        }
        // Removing an entity added in the same transaction cancels the add, so neither unit is
        // recorded.
        if (!added.remove(entity)) {
            removed.add(entity);
        }
    }

    /**
     * Whether the entity is held by the store.
     *
     * @param entity the entity
     * @return true when held
     */
    public boolean contains(Object entity) {
        return root.contains(entity);
    }

    /**
     * Iterates over the entities (over a copy, so the store may change meanwhile).
     *
     * @return iterator
     */
    public Iterator iterateEntities() {
        return root.entityIterator();
    }

    /**
     * Same as {@link #iterateEntities()}.
     *
     * @return iterator
     */
    public Iterator entityIterator() {
        return iterateEntities();
    }

    /**
     * Same as {@link #iterateEntities()}.
     *
     * @return iterator
     */
    public Iterator entities() {
        return iterateEntities();
    }

    /**
     * Same as {@link #iterateEntities()}.
     *
     * @return iterator
     */
    public Iterator getEntityIterator() {
        return iterateEntities();
    }

    /**
     * Same as {@link #iterateEntities()}.
     *
     * @return iterator
     */
    public Iterator getElementIterator() {
        return iterateEntities();
    }

    // ---------------------------------------------------------------- undo and redo

    /**
     * Whether committed transactions are recorded for undo.
     *
     * @param undoable false to stop recording
     */
    public void setUndoable(boolean undoable) {
        this.undoable = undoable;
    }

    /**
     * Whether the store serves the user interface; a store that does not (a batch import)
     * records no undo and tells no listeners.
     *
     * @param usable false for a store used without the user interface
     */
    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    /**
     * Whether a committed transaction can be undone.
     *
     * @return true when undo is possible
     */
    public boolean canUndo() {
        // Undo and redo are refused while a transaction runs, because they change entities outside
        // the snapshot.
        return depth == 0 && undoManager.canUndo();
    }

    /**
     * Whether an undone transaction can be redone.
     *
     * @return true when redo is possible
     */
    public boolean canRedo() {
        return depth == 0 && undoManager.canRedo();
    }

    /**
     * Undoes the last committed transaction.
     */
    public void undo() {
        if (canUndo()) {
            undoManager.undo();
        }
    }

    /**
     * Redoes the last undone transaction.
     */
    public void redo() {
        if (canRedo()) {
            undoManager.redo();
        }
    }

    // ---------------------------------------------------------------- listeners

    /**
     * Adds a listener told of each change.
     *
     * @param listener the listener
     */
    public void addEntityStoreListener(EntityStoreListener listener) {
        // A listener equal to one already held is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a listener.
     *
     * @param listener the listener
     */
    public void removeEntityStoreListener(EntityStoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners, then the observers of the changed entities.
     *
     * @param units the changes, at a commit, an undo or a redo
     */
    protected void fireChanged(EntityEditUnit[] units) {
        // When the store is not usable, listeners are skipped but observers are still notified.
        if (usable) {
            EntityStoreEvent event = new EntityStoreEvent(this, units);
            // The listeners are copied, so a listener may add or remove listeners while the event
            // is sent.
            Object[] ls = listeners.toArray();
            for (int i = 0; i < ls.length; i++) {
                ((EntityStoreListener) ls[i]).onEntityStoreChanged(event);
            }
        }
        for (int i = 0; i < units.length; i++) {
            Object entity = units[i].getEntity();
            if (entity instanceof IExObservable) {
                ((IExObservable) entity).notifyObservers();
            }
        }
    }

    // ---------------------------------------------------------------- project file

    /**
     * Returns the path of the project file.
     *
     * @return path, null before the first save or load
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Sets the path of the project file.
     *
     * @param filePath path
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Writes the entities and entries to the project file (GZIP-compressed Java serialization).
     *
     * @throws SaveFailedException when no path is set
     * @throws IOException when writing fails
     * @throws BadTransactionException inside a transaction
     */
    public void save() throws SaveFailedException, IOException {
        // The path is checked before any file is opened, so a missing path creates no file.
        if (filePath == null) {
            throw new SaveFailedException("no file path");
        }
        if (depth > 0) {
            throw new BadTransactionException("cannot save inside a transaction");
        }
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(
                new BufferedOutputStream(new FileOutputStream(filePath))));
        try {
            // Every entity and entry must be Serializable, or writing fails with
            // NotSerializableException.
            out.writeObject(root);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the store to a file, which becomes its path.
     *
     * @param path the file
     * @throws SaveFailedException when the path is null
     * @throws IOException when writing fails
     */
    public void save(String path) throws SaveFailedException, IOException {
        // The new path is kept even when writing then fails.
        setFilePath(path);
        save();
    }

    /**
     * Reads a project file written by {@link #save()}: its entities replace those of the store,
     * the undo history is cleared and the file becomes the store's path.
     *
     * @param path the file
     * @throws IOException when reading fails
     * @throws ClassNotFoundException when the file holds unknown classes
     */
    public void load(String path) throws IOException, ClassNotFoundException {
        // The check comes before the file is opened.
        if (depth > 0) {
            throw new BadTransactionException("cannot load inside a transaction");
        }
        ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(
                new BufferedInputStream(new FileInputStream(path))));
        try {
            // The root is replaced only after a complete read, so a failed read leaves the old
            // content in place.
            root = (EntityRoot) in.readObject();
        } finally {
            in.close();
        }
        // Recorded edits act on whatever root is current, so the old history must not be replayed
        // on the loaded entities.
        undoManager.discardAllEdits();
        filePath = path;
    }

    // ---------------------------------------------------------------- states

    private static Hashtable storeState(StateEditable entity) {
        Hashtable state = new Hashtable();
        entity.storeState(state);
        return state;
    }

    /** A copy, so that restoring never hands a recorded table to the entity to keep. */
    private static Hashtable copy(Hashtable state) {
        return state == null ? null : new Hashtable(state);
    }

    /**
     * One committed transaction as an undoable edit.
     */
    private class StoreEdit extends AbstractUndoableEdit {

        /**
         * AbstractUndoableEdit is Serializable, hence the number.
         */
        private static final long serialVersionUID = 1L;

        private final EntityEditUnit[] units;

        /** The entities in order before and after the transaction, null when none came or went. */
        private final List before;
        private final List after;

        StoreEdit(EntityEditUnit[] units, List before, List after) {
            this.units = units;
            this.before = before;
            this.after = after;
        }

        @Override
        public void undo() {
            // The superclass checks that undo is allowed and throws CannotUndoException otherwise.
            super.undo();
            EntityEditUnit[] inverse = new EntityEditUnit[units.length];
            // The units are inverted in reverse order. For example, [ADD a, MODIFY b, REMOVE c]
            // becomes [ADD c, MODIFY b with swapped states, REMOVE a].
            for (int i = units.length - 1; i >= 0; i--) {
                inverse[units.length - 1 - i] = units[i].inverse();
            }
            apply(inverse, before);
        }

        @Override
        public void redo() {
            super.redo();
            apply(units, after);
        }

        /** Puts the after states of the units in place, the entities in the order given. */
        private void apply(EntityEditUnit[] todo, List entities) {
            for (int i = 0; i < todo.length; i++) {
                EntityEditUnit unit = todo[i];
                // A removed entity keeps its current state. Only units with an after state restore
                // one.
                if (unit.getOperation() == EntityEditUnit.REMOVE) {
                    root.removeEntity(unit.getEntity());
                } else {
                    root.addEntity(unit.getEntity());
                    unit.getEntity().restoreState(copy(unit.getAfterState()));
                }
                // The mark makes the entity's observers hear of the change when fireChanged
                // notifies them.
                lock(unit.getEntity());
            }
            // addEntity appends at the end, so the saved order is put back after all units are
            // applied.
            if (entities != null) {
                root.reorder(entities);
            }
            fireChanged(todo);
        }
    }
}
