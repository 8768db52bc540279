/*
 * Tests the static queries of TransitionLookup over small activity models built straight into the
 * current project's store. Tagged dependencies carry the roles: tagged links a client to a
 * supplier and adds a "true" tag for each role under AtelierUtil.TAG_PREFIX. Activity builds a
 * diagram with its graph, top state and initial node, and adds action states shown on the diagram
 * and transitions between states. Each test builds its model in one committed transaction, then
 * checks the queries: base operations, activity graphs, action states that call an operation,
 * first transitions and predecessors, and input kinds of usages.
 */
package JP.co.obnevio.caddies.jomt.extension.atelier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The static queries of TransitionLookup over activity models of the business process extension:
 * each action state stands for a base operation; an operation may be worked out by an activity
 * graph, whose first action states call further operations.
 */
public class TransitionLookupTest {

    /**
     * The current project's store and model root, set once by startProgram and shared by both
     * tests.
     */
    static JomtEntityStore es;
    static UNamespace root;

    @BeforeClass
    public static void startProgram() throws Exception {
        // Started on the event thread; invokeAndWait returns once the start has finished.
        SwingUtilities.invokeAndWait(() -> Main.start(true));
        es = ProjectContext.projectModel.getCurrentProject().doc;
        root = ModelDiagrams.getProjectModel(es);
    }

    /**
     * With no roles the dependency has no tag, as the none case of inputKindsOfUsages uses.
     */
    static UDependency tagged(UModelElement client, UModelElement supplier, String... roles) {
        UDependency d = new SimpleDependency(es).createDependency(client, supplier);
        for (int i = 0; i < roles.length; i++) {
            new SimpleModelElement(es, d).addTaggedValue(AtelierUtil.TAG_PREFIX + roles[i], "true");
        }
        return d;
    }

    /** An activity diagram whose graph starts at an initial node. */
    static class Activity {
        final UActivityDiagramImp diagram = new UActivityDiagramImp();
        final UActivityGraphImp graph = new UActivityGraphImp();
        final UCompositeStateImp top = new UCompositeStateImp();
        final UPseudostateImp initial = new UPseudostateImp();

        /**
         * Called inside the test's open transaction: each element is added to the store, then the
         * diagram is placed in root and the initial pseudostate is put in the graph's top state.
         */
        Activity() {
            es.add(diagram);
            es.add(graph);
            es.add(top);
            es.add(initial);
            new SimpleModelElement(es, diagram).setNamespace(root);
            graph.setTop(top);
            diagram.setActivityGraph(graph);
            initial.setKind(UPseudostateKind.INITIAL);
            initial.setContainer(top);
        }

        /**
         * The transition is added to the store and registered with the graph after its ends are
         * set.
         */
        UTransitionImp flow(UStateVertex from, UStateVertex to) {
            UTransitionImp t = new UTransitionImp();
            es.add(t);
            t.setSource(from);
            t.setTarget(to);
            graph.addTransition(t);
            return t;
        }

        /** An action state shown on the diagram, standing for the base operation. */
        UActionStateImp action(String name, UOperation base, double x) {
            UActionStateImp a = new UActionStateImp();
            es.add(a);
            a.setContainer(top);
            new SimpleModelElement(es, a).setName(name);
            ActionStatePresentation p = new ActionStatePresentation();
            // x places the state left to right on the diagram; y is fixed at 50.
            p.setLocation(new Pnt2d(x, 50));
            es.add(p);
            new SimpleDiagram(es, diagram).addPresentation(p, a);
            // The "base" role ties the action state to its operation, which getBaseOperation
            // reads.
            tagged(a, base, "base");
            return a;
        }
    }

    @Test
    public void actionStatesCallingAnOperationThroughTheGraphsOfTheirOperations() throws Exception {
        // The whole model is built in one transaction, committed before any query.
        es.beginTransaction();
        UClass shop = new SimpleClass(es).createClass(root, "Shop");
        UOperation order = new SimpleOperation(es).createOperation(shop, "order");
        UOperation pay = new SimpleOperation(es).createOperation(shop, "pay");
        UOperation ship = new SimpleOperation(es).createOperation(shop, "ship");
        // order is worked out by a graph that starts with paying, then shipping
        Activity ordering = new Activity();
        // order points at ordering's graph with the "operation" and "synchronous" roles;
        // getActivityGraphOf(order) is expected to find that graph.
        tagged(order, ordering.graph, "operation", "synchronous");
        UActionStateImp paying = ordering.action("paying", pay, 50);
        UActionStateImp shipping = ordering.action("shipping", ship, 150);
        ordering.flow(ordering.initial, paying);
        ordering.flow(paying, shipping);
        // the main flow places an order
        Activity main = new Activity();
        UActionStateImp ordered = main.action("ordering", order, 50);
        main.flow(main.initial, ordered);
        es.commitTransaction();

        assertSame(pay, TransitionLookup.getBaseOperation(paying));
        assertSame(ordering.graph, TransitionLookup.getActivityGraphOf(order));
        assertNull(TransitionLookup.getActivityGraphOf(pay));
        // paying lies in ordering's graph, so getActivityGraph2 gives that graph.
        assertSame(ordering.graph, TransitionLookup.getActivityGraph2(paying));

        // pay: called by the paying state itself and, through order's graph, by ordering
        assertEquals(new HashSet(Arrays.asList(paying, ordered)),
                new HashSet(TransitionLookup.findActionStatesCallingOperation(pay)));
        // ship is not a first state of order's graph: only shipping calls it
        assertEquals(Arrays.asList(shipping), TransitionLookup.findActionStatesCallingOperation(ship));
        // order is a base operation only of ordered, and it is not first in any graph, so ordered
        // alone calls it.
        assertEquals(Arrays.asList(ordered), TransitionLookup.findActionStatesCallingOperation(order));

        // an action state shown on the diagram is connected by its first outgoing transition
        assertSame(paying.getOutgoings().get(0), TransitionLookup.getFirstTransition(paying));
        assertSame(paying, TransitionLookup.getSourceOfFirstIncoming(shipping));
        assertSame(shipping, TransitionLookup.getTargetOfFirstOutgoing(paying));
        // a predecessor that is an action state shown on the diagram, not the initial node
        assertTrue(TransitionLookup.hasInitialPredecessor(shipping));
        assertFalse(TransitionLookup.hasInitialPredecessor(paying));
    }

    @Test
    public void inputKindsOfUsages() throws Exception {
        es.beginTransaction();
        UClass form = new SimpleClass(es).createClass(root, "Form");
        UClass data = new SimpleClass(es).createClass(root, "Data");
        // input and required tags both "true": the must kind.
        UDependency must = tagged(form, data, "input", "required");
        UDependency option = tagged(form, data, "input");
        // The required tag set to "false" leaves an optional input.
        new SimpleModelElement(es, option).addTaggedValue("jude.atlie.required", "false");
        UDependency out = tagged(form, data, "output");
        // No role tags: getInputKind is expected to return null.
        UDependency none = tagged(form, data);
        UDependency notInput = tagged(form, data, "output");
        // The input tag is "false" while the output tag is "true".
        new SimpleModelElement(es, notInput).addTaggedValue("jude.atlie.input", "false");
        es.commitTransaction();

        assertEquals(TransitionLookup.INPUT_MUST_TYPE, TransitionLookup.getInputKind(must));
        assertEquals(TransitionLookup.INPUT_OPTION_TYPE, TransitionLookup.getInputKind(option));
        assertEquals(TransitionLookup.OUTPUT_TYPE, TransitionLookup.getInputKind(out));
        assertNull(TransitionLookup.getInputKind(none));
        // an input tag that is not "true" hides the output tag
        assertNull(TransitionLookup.getInputKind(notInput));
    }
}
