/*
 * Tests run a fresh project's entity store through begun, committed and aborted transactions, undo
 * and redo, and check the model, the store contents and what the listeners were told. Main.start
 * runs once for the class. openProject adds a new Project to the shared project model and hooks
 * two listeners that fill the events and modified lists; closeProject removes the project again.
 * buildOrder is the common committed setup, and tests that check only later notifications clear
 * events right after it.
 */
package JP.co.obnevio.caddies.golf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Transactions of a project's entity store as the commands use them: commit, abort, undo/redo,
 * the listeners told (a sub-command joining its caller's transaction: UndoCommandTest).
 */
public class StoreTransactionTest {

    private Project project;
    private JomtEntityStore store;
    private UModel root;
    /**
     * Every EntityStoreEvent the store sends, in order; one committed transaction is expected to
     * send exactly one event.
     */
    private final List events = new ArrayList();
    /**
     * Property names the project reports; after one commit the test expects exactly ["modified"].
     */
    private final List modified = new ArrayList();

    @BeforeClass
    public static void startProgram() {
        // Runs once before any test, since openProject uses the program's shared ProjectContext.
        Main.start(true);
    }

    @Before
    public void openProject() {
        project = new Project();
        // Registered in the shared project model; closeProject takes it out, so each test works on
        // its own project.
        ProjectContext.projectModel.addProject(project);
        store = project.doc;
        root = store.getRootModel();
        // Both listeners are new for each test because project and store are new; JUnit makes a
        // new test instance for each test, so the lists start empty too.
        store.addEntityStoreListener(new EntityStoreListener() {
            public void onEntityStoreChanged(EntityStoreEvent e) {
                events.add(e);
            }
        });
        project.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                modified.add(e.getPropertyName());
            }
        });
    }

    @After
    public void closeProject() {
        ProjectContext.projectModel.removeProject(project);
    }

    /** A class "Order" with an int attribute "count", made in one committed transaction. */
    private UClass buildOrder() {
        // Class and attribute are made in one transaction, so they form one undo step and one
        // event; abortLeavesTheModelAsItWas relies on a single undo removing both.
        store.beginTransaction();
        UClass order = new SimpleClass(store).createClass(root, "Order");
        new SimpleAttribute(store).createAttribute(order, JUPrimitive.INT, "count");
        store.commitTransaction();
        return order;
    }

    private static UAttribute attributeOf(UClass c) {
        // Order has only the one attribute that buildOrder made, so index 0 is count.
        return (UAttribute) c.getStructuralFeatures().get(0);
    }

    @Test
    public void commitRecordsOneUndoStepAndTellsListeners() {
        UClass order = buildOrder();
        UAttribute count = attributeOf(order);

        assertTrue(store.contains(order));
        assertTrue(store.contains(count));
        assertSame(root, order.getNamespace());
        // The link between order and its namespace is an entity of its own and was added to the
        // store as well.
        assertTrue(store.contains(order.getNamespaceOwnership()));
        assertEquals(1, events.size());
        List added = new ArrayList();
        // Gathers the entities the single event reports as added; units with other operations are
        // skipped.
        EntityEditUnit[] units = ((EntityStoreEvent) events.get(0)).getEntityEditUnit();
        for (int i = 0; i < units.length; i++) {
            if (units[i].getOperation() == EntityEditUnit.ADD) {
                added.add(units[i].getEntity());
            }
        }
        assertTrue(added.containsAll(Arrays.asList(order, count)));
        assertEquals(Arrays.asList("modified"), modified);
        assertTrue(store.canUndo());
        assertFalse(store.canRedo());
    }

    @Test
    public void abortLeavesTheModelAsItWas() {
        UClass order = buildOrder();
        UAttribute count = attributeOf(order);
        // A copy, so the later comparison is against the store before the aborted changes.
        List entities = new ArrayList(store.getAllEntities());
        // Drops buildOrder's event, so the final check sees only what the aborted transaction
        // sent.
        events.clear();

        store.beginTransaction();
        // Rename, removal and creation share one transaction and must all be rolled back by the
        // one abort.
        new SimpleClass(store, order).setName("Invoice");
        new SimpleAttribute(store, count).remove();
        UClass extra = new SimpleClass(store).createClass(root, "Extra");
        store.abortTransaction();

        assertEquals(entities, store.getAllEntities());
        assertFalse(store.contains(extra));
        assertEquals("Order", order.getNameString());
        assertEquals(Arrays.asList(order), root.getOwnedElements());
        assertEquals(Arrays.asList(count), order.getStructuralFeatures());
        assertSame(order, count.getOwner());
        // An abort sends no event.
        assertTrue(events.isEmpty());
        // The aborted transaction left no undo step: one undo takes back the class itself.
        store.undo();
        assertFalse(store.contains(order));
        assertFalse(store.canUndo());
    }

    @Test
    public void undoAndRedoReplayCommittedTransactions() {
        UClass order = buildOrder();
        UAttribute count = attributeOf(order);
        store.beginTransaction();
        UClass item = new SimpleClass(store).createClass(root, "Item");
        new SimpleClass(store, order).setName("Invoice");
        store.commitTransaction();
        // Snapshot after the rename, which the first undo must bring back exactly, including
        // entity order.
        List entities = new ArrayList(store.getAllEntities());
        store.beginTransaction();
        new SimpleClass(store, order).remove();
        store.commitTransaction();
        assertFalse(store.contains(order));
        assertEquals(Arrays.asList(item), root.getOwnedElements());
        events.clear();

        store.undo();
        assertEquals(entities, store.getAllEntities());
        assertTrue(store.contains(count));
        // Undoing the removal puts order back before item, at its old place among the owned
        // elements.
        assertEquals(Arrays.asList(order, item), root.getOwnedElements());
        assertSame(order, count.getOwner());
        assertEquals("Invoice", order.getNameString());
        // Each undo or redo sends one event: two undos and two redos give the four counted at the
        // end.
        assertEquals(1, events.size());
        store.undo();
        assertEquals("Order", order.getNameString());

        store.redo();
        assertEquals("Invoice", order.getNameString());
        store.redo();
        assertFalse(store.contains(order));
        assertEquals(Arrays.asList(item), root.getOwnedElements());
        assertFalse(store.canRedo());
        assertEquals(4, events.size());
    }

    @Test
    public void misuseOfTransactionsIsRefused() throws Exception {
        // Committing with no transaction begun is refused.
        assertThrows(BadTransactionException.class, new org.junit.function.ThrowingRunnable() {
            public void run() {
                store.commitTransaction();
            }
        });
        // A fresh temporary name whose file is deleted at once, so exists() after the abort shows
        // whether save wrote anything.
        final File file = File.createTempFile("store", ".jude");
        file.delete();
        store.setFilePath(file.getPath());
        store.beginTransaction();
        assertThrows(BadTransactionException.class, new org.junit.function.ThrowingRunnable() {
            public void run() throws Exception {
                // Saving while a transaction is open is refused.
                store.save();
            }
        });
        // The open transaction is closed so the store is left usable; the abort adds no undo step.
        store.abortTransaction();
        assertFalse(file.exists());
        // Nothing was recorded by either.
        assertFalse(store.canUndo());
    }
}
