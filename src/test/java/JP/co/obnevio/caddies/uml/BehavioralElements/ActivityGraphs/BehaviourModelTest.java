/*
 * Builds behaviour models in the running program's project store and checks what the metamodel
 * keeps: both ends of each link, undo and abort, semantic errors, snapshots and clones, and a save
 * and load round trip. The program is started once and the store is taken from its current
 * project. Before each test a fresh Order class is committed as the context. The model tests
 * create entities through add inside one transaction, commit, and then read the links back. The
 * snapshot and clone tests build entities that are never added to the store.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.semanticsError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEventImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuardImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UArgListsExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleFinalState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The behaviour metamodel built in the project's store: a state machine (states, a guarded
 * transition, a composite state) and an activity diagram through the first-commit
 * UActivityDiagramImp, UActivityGraphImp and UActionStateImp, with the rules they rest on.
 */
public class BehaviourModelTest {

    /**
     * Set once by startProgram and shared by every test, so entities built by earlier tests stay
     * in it.
     */
    private static JomtEntityStore store;

    /**
     * A new class before each test, used as the context of machines and graphs and as a type.
     */
    private UClass order;

    @BeforeClass
    public static void startProgram() {
        // The program is started before the store is read, because the store is taken from the
        // project that ProjectContext holds after the start.
        Main.start(true);
        store = ProjectContext.projectModel.getCurrentProject().doc;
    }

    @Before
    public void context() throws Exception {
        // The root model is looked up by the PROJECT_MODEL key of the store's root; new classes
        // are created under it.
        UModel root = (UModel) store.getRoot().getEntry(JomtEntityStore.PROJECT_MODEL);
        store.beginTransaction();
        // The nanoTime suffix gives each test's class its own name, since all tests write into the
        // one shared store.
        order = new SimpleClass(store).createClass(root, "Order" + System.nanoTime());
        store.commitTransaction();
    }

    /**
     * Registers the entity with the store and returns it, so creating and registering fit in one
     * expression; the callers use it inside an open transaction.
     */
    private static <T> T add(T entity) {
        store.addEntity(entity);
        return entity;
    }

    @Test
    public void stateMachineWithCompositeStateAndGuardedTransition() {
        store.beginTransaction();
        UStateMachineImp sm = add(new UStateMachineImp());
        sm.setContext(order);
        UStateChartDiagramImp diagram = add(new UStateChartDiagramImp());
        diagram.setStateMachine(sm);
        UCompositeStateImp top = add(new UCompositeStateImp());
        sm.setTop(top);
        UPseudostateImp initial = add(new UPseudostateImp());
        // The pseudostate joins top through setContainer and idle joins through addSubvertex; both
        // end up in top's subvertex list in the order they were added.
        initial.setContainer(top);
        USimpleStateImp idle = add(new USimpleStateImp());
        idle.setNameString("Idle");
        top.addSubvertex(idle);
        UCompositeStateImp working = add(new UCompositeStateImp());
        working.setContainer(top);
        USimpleStateImp checking = add(new USimpleStateImp());
        working.addSubvertex(checking);
        // The wrapper puts the final state into top itself, which is why done comes last in the
        // list checked below.
        UFinalState done = new SimpleFinalState(store).createFinalState(top);
        UTransitionImp t = add(new UTransitionImp());
        t.setSource(idle);
        t.setTarget(working);
        // Adding the transition to the machine is what makes t.getStateMachine() return sm.
        sm.addTransition(t);
        UGuardImp guard = add(new UGuardImp());
        guard.setExpression(new UExpression("paid"));
        t.setGuard(guard);
        store.commitTransaction();

        assertEquals("StateChart Diagram", diagram.getDiagramType());
        assertSame(sm, diagram.getStateMachine());
        assertSame(diagram, sm.getDiagram());
        assertSame(order, sm.getContext());
        // setContext on the machine also put it into the class's behavior list.
        assertEquals(Arrays.asList(new Object[] {sm}), order.getBehavior());
        assertEquals(Arrays.asList(new Object[] {initial, idle, working, done}), top.getSubvertexes());
        assertSame(initial, new SimpleCompositeState(store, top).getInitialState());
        assertSame(working, checking.getContainer());
        // Five are counted: initial, idle, working and done directly in top, plus checking nested
        // in working.
        assertEquals(5, top.getAllSubSubvertexes(new ArrayList()).size());
        assertEquals(Arrays.asList(new Object[] {t}), idle.getOutgoings());
        assertEquals(Arrays.asList(new Object[] {t}), working.getIncomings());
        assertSame(sm, t.getStateMachine());
        assertSame(t, guard.getTransition());
        assertEquals("paid", t.getGuard().getExpression().getBody().getBody());
        // A final state with no outgoing transition passes the semantic check.
        assertNull(semanticsError(done));

        store.beginTransaction();
        // Clearing both ends takes t out of idle's outgoings and working's incomings. The undo
        // then puts the ends and both back-lists back.
        t.setSource(null);
        t.setTarget(null);
        store.commitTransaction();
        assertTrue(idle.getOutgoings().isEmpty());
        store.undo();
        assertSame(idle, t.getSource());
        assertEquals(Arrays.asList(new Object[] {t}), idle.getOutgoings());
        assertEquals(Arrays.asList(new Object[] {t}), working.getIncomings());

        // a final state with an outgoing transition is refused; the abort puts everything back
        store.beginTransaction();
        // Created inside the transaction, so the abort also removes it from the store, as the last
        // assertion shows.
        UTransitionImp out = add(new UTransitionImp());
        out.setSource(done);
        out.setTarget(idle);
        // The check runs while the transaction is still open and out still leaves done.
        assertEquals("final_state_has_no_outgoing.message", semanticsError(done));
        store.abortTransaction();
        assertTrue(done.getOutgoings().isEmpty());
        assertTrue(idle.getIncomings().isEmpty());
        assertFalse(store.contains(out));
    }

    @Test
    public void activityDiagramWithActionStatePartitionAndObjectFlowState() {
        store.beginTransaction();
        UActivityGraphImp graph = add(new UActivityGraphImp());
        graph.setContext(order);
        UActivityDiagramImp diagram = add(new UActivityDiagramImp());
        diagram.setActivityGraph(graph);
        UCompositeStateImp top = add(new UCompositeStateImp());
        graph.setTop(top);
        UActionStateImp pay = add(new UActionStateImp());
        pay.setNameString("Pay");
        top.addSubvertex(pay);
        UObjectFlowStateImp receipt = add(new UObjectFlowStateImp());
        receipt.setType(order);
        // Setting the type also registers receipt in the class's typeInv list.
        top.addSubvertex(receipt);
        UPartitionImp customer = add(new UPartitionImp());
        customer.setNameString("Customer");
        // Setting the graph on the partition is what puts customer into graph.getPartitions().
        customer.setActivityGraph(graph);
        customer.addContent(pay);
        UTransitionImp flow = add(new UTransitionImp());
        flow.setSource(pay);
        flow.setTarget(receipt);
        graph.addTransition(flow);
        store.commitTransaction();

        assertEquals("Activity Diagram", diagram.getDiagramType());
        assertEquals("act", diagram.getAbbreviateType());
        assertSame(graph, diagram.getActivityGraph());
        assertSame(diagram, graph.getDiagram());
        assertEquals(Arrays.asList(new Object[] {customer}), graph.getPartitions());
        assertSame(graph, customer.getActivityGraph());
        assertEquals(Arrays.asList(new Object[] {pay}), customer.getContents());
        assertSame(order, receipt.getType());
        assertTrue(order.getTypeInv().contains(receipt));
        assertEquals("Pay", pay.getNameString());
        assertEquals("ActionState", pay.getSearchableTypeString());
        assertEquals("ActivityGraph", graph.getSearchableTypeString());
        // With false the elements that survive with the graph include its partitions; with true
        // they do not.
        assertTrue(graph.getSurviveTogetherElements(false, new ArrayList()).contains(customer));
        assertFalse(graph.getSurviveTogetherElements(true, new ArrayList()).contains(customer));
        // With no tagged value the notation reads "DeMarco"; the tagged value set below overrides
        // it.
        assertEquals("DeMarco", diagram.getDFDNotation());
        assertEquals(-1, diagram.getHorizontalMaxLevel());
        // A level of 0 is read back as -1, the same value an unset level gives.
        diagram.setVerticalMaxLevel(0);
        assertEquals(-1, diagram.getVerticalMaxLevel());

        store.beginTransaction();
        // The tagged value and the partition removal share one transaction, so the single undo
        // below reverts both.
        new SimpleModelElement(store, diagram).setTaggedValue("jude.dfd.notation", "Gane-Sarson");
        graph.removePartition(customer);
        store.commitTransaction();
        assertEquals("Gane-Sarson", diagram.getDFDNotation());
        store.undo();
        assertEquals("DeMarco", diagram.getDFDNotation());
        assertEquals(Arrays.asList(new Object[] {customer}), graph.getPartitions());

        // a transition leaving an action state may not have a trigger
        assertNull(semanticsError(pay));
        // Changed outside any transaction and reset to null afterwards, so the flow leaves the
        // test without a trigger.
        flow.setTrigger(new UEventImp());
        assertEquals("actionstate_transition_has_no_trigger.message", semanticsError(pay));
        flow.setTrigger(null);
    }

    @Test
    public void actionStateSnapshotCloneAndCopy() {
        // Works on a detached state that is never added to the store.
        UActionStateImp state = new UActionStateImp();
        state.setNameString("Pay");
        state.setDynamicStatus(true);
        state.setDynamicArguments(new UArgListsExpression("items"));
        state.setDynamicMultiplicity(new UMultiplicity("1..3"));
        Hashtable snapshot = new Hashtable();
        // storeState writes the fields into the table and restoreState reads them back, undoing
        // the three edits in between. The no-argument setDynamicStatus() reads the flag.
        state.storeState(snapshot);
        state.setDynamicStatus(false);
        state.setNameString("Other");
        state.setDynamicMultiplicity(new UMultiplicity("2"));
        state.restoreState(snapshot);
        assertTrue(state.setDynamicStatus());
        assertEquals("Pay", state.getNameString());
        assertEquals(new UMultiplicity("1..3"), state.getDynamicMultiplicity());

        // The clone gets its own multiplicity and argument objects, yet compares equal.
        UActionStateImp clone = (UActionStateImp) state.clone();
        assertNotSame(state.getDynamicMultiplicity(), clone.getDynamicMultiplicity());
        assertNotSame(state.getDynamicArguments(), clone.getDynamicArguments());
        assertTrue(clone.attributesEqual(state));

        UActionStateImp copy = new UActionStateImp();
        // copyAttributes shares the multiplicity object instead of copying it. attributesEqual
        // then tells copies apart by dynamic status and by arguments.
        copy.copyAttributes(state);
        assertSame(state.getDynamicMultiplicity(), copy.getDynamicMultiplicity());
        assertTrue(copy.attributesEqual(state));
        copy.setDynamicStatus(false);
        assertFalse(copy.attributesEqual(state));
        copy.setDynamicStatus(true);
        copy.setDynamicArguments(new UArgListsExpression("other"));
        assertFalse(copy.attributesEqual(state));
    }

    /** Snapshots and clones of the graph and diagram hold their own partition lists. */
    @Test
    public void activityGraphSnapshotsAndClonesShareNoPartitionList() {
        UActivityGraphImp graph = new UActivityGraphImp();
        UActivityDiagramImp diagram = new UActivityDiagramImp();
        diagram.setActivityGraph(graph);
        UPartitionImp lane = new UPartitionImp();
        graph.addPartition(lane);
        Hashtable snapshot = new Hashtable();
        // The "p7" entry holds a copy of the partition list, so the partition added after the
        // restore leaves the snapshot at one.
        graph.storeState(snapshot);
        graph.removeAllPartitions();
        graph.restoreState(snapshot);
        assertEquals(Arrays.asList(new Object[] {lane}), graph.getPartitions());
        graph.addPartition(new UPartitionImp());
        assertEquals(1, ((java.util.List) snapshot.get("p7")).size());
        // A table without the "p7" entry leaves the two partitions (lane plus the new one) in
        // place.
        graph.restoreState(new Hashtable());
        assertEquals(2, graph.getPartitions().size());

        // The clone holds two partitions of its own: the count matches, but lane itself is not
        // among them.
        UActivityGraphImp clone = (UActivityGraphImp) graph.clone();
        assertEquals(2, clone.getPartitions().size());
        assertFalse(clone.getPartitions().contains(lane));
        // The merge-clone of the diagram carries a graph with no partitions, and the original
        // graph keeps its two.
        UActivityDiagram merged = (UActivityDiagram) diagram.mergeClone();
        assertTrue(merged.getActivityGraph().getPartitions().isEmpty());
        assertEquals(2, graph.getPartitions().size());

        diagram.setHorizontalMaxLevel(3);
        Hashtable state = new Hashtable();
        diagram.storeState(state);
        diagram.setHorizontalMaxLevel(5);
        // restoreState brings back level 3 and marks the diagram changed again after clearChanged.
        diagram.clearChanged();
        diagram.restoreState(state);
        assertEquals(3, diagram.getHorizontalMaxLevel());
        assertTrue(diagram.hasChanged());
    }

    @Test
    public void projectFileKeepsActivityDiagram() throws Exception {
        store.beginTransaction();
        UActivityGraphImp graph = add(new UActivityGraphImp());
        UActivityDiagramImp diagram = add(new UActivityDiagramImp());
        diagram.setActivityGraph(graph);
        diagram.setHorizontalMaxLevel(3);
        UCompositeStateImp top = add(new UCompositeStateImp());
        graph.setTop(top);
        UActionStateImp pay = add(new UActionStateImp());
        pay.setDynamicMultiplicity(new UMultiplicity("1..3"));
        top.addSubvertex(pay);
        UPartitionImp lane = add(new UPartitionImp());
        lane.setActivityGraph(graph);
        lane.addContent(pay);
        store.commitTransaction();
        // The temporary file is removed when the JVM exits.
        File file = File.createTempFile("tmodel", ".jude");
        file.deleteOnExit();
        store.save(file.getPath());
        // A fresh store reads the file, so every entity in it is a new instance.
        JomtEntityStore loaded = new JomtEntityStore();
        loaded.load(file.getPath());

        UActivityDiagram diagram2 = null;
        for (Iterator it = loaded.getEntityIterator(); it.hasNext();) {
            Object o = it.next();
            // The loaded diagram is matched by id, because object identity does not carry across
            // the load.
            if (o instanceof UActivityDiagram && ((UElement) o).getId().equals(diagram.getId())) {
                diagram2 = (UActivityDiagram) o;
            }
        }
        assertEquals(3, diagram2.getHorizontalMaxLevel());
        // The vertical level was never set and still reads -1 after loading.
        assertEquals(-1, diagram2.getVerticalMaxLevel());
        UActivityGraph graph2 = diagram2.getActivityGraph();
        assertSame(diagram2, graph2.getDiagram());
        UPartition lane2 = (UPartition) graph2.getPartitions().get(0);
        // Both ends of the diagram–graph and graph–partition links are rebuilt on load.
        assertSame(graph2, lane2.getActivityGraph());
        UActionState pay2 = (UActionState) lane2.getContents().get(0);
        assertSame(graph2.getTop(), pay2.getContainer());
        // Compares across the two stores; the dynamic multiplicity 1..3 survived the file.
        assertTrue(pay2.attributesEqual(pay));
    }
}
