/*
 * Builds activity models straight into the program's entity store and reads them back through
 * ElementConverter, which returns the API object for each model object. Activity creates a
 * diagram, its graph and top state, and its action and flow methods add states and transitions,
 * each with a presentation placed on the diagram. The first test checks transitions and their end
 * vertices, and that a transition on a diagram carrying a particular tagged value comes out as a
 * data flow instead. The second test checks that sub-partitions are listed in the order of their
 * swimlanes' x positions. Both tests share one started program and the current project's store.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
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
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartitionImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEventImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuardImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import com.change_vision.jude.api.inf.model.IDataFlow;
import com.change_vision.jude.api.inf.model.IPartition;
import com.change_vision.jude.api.inf.model.ITransition;
import com.change_vision.jude.api.inf.model.IVertex;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The API view of activity models (ElementConverter and the first-commit adapters): transitions,
 * data flows, their end nodes, and partitions in the order of their swimlanes.
 */
public class ActivityApiAdaptersTest {

    /**
     * The current project's store, set once in startProgram; both tests add to it and neither
     * removes what it adds.
     */
    static JomtEntityStore es;
    /**
     * The project model that each Activity diagram is placed in.
     */
    static UNamespace root;

    @BeforeClass
    public static void startProgram() throws Exception {
        // invokeAndWait runs the start on the event thread and returns only after it has finished,
        // so the current project can be read right after.
        SwingUtilities.invokeAndWait(() -> Main.start(true));
        // The project that Main.start left current.
        es = ProjectContext.projectModel.getCurrentProject().doc;
        root = ModelDiagrams.getProjectModel(es);
    }

    /**
     * A diagram with its activity graph and top state. Here it is built only between
     * beginTransaction and commitTransaction, as every use below does.
     */
    static class Activity {
        final UActivityDiagramImp diagram = new UActivityDiagramImp();
        final UActivityGraphImp graph = new UActivityGraphImp();
        final UCompositeStateImp top = new UCompositeStateImp();

        Activity() {
            es.add(diagram);
            es.add(graph);
            es.add(top);
            // Only the diagram is placed in the namespace; the graph is reached through the
            // diagram.
            new SimpleModelElement(es, diagram).setNamespace(root);
            graph.setTop(top);
            diagram.setActivityGraph(graph);
        }

        /**
         * Adds a state to the top state and draws it at x, with y fixed at 40.
         */
        UActionStateImp action(double x) {
            UActionStateImp a = new UActionStateImp();
            es.add(a);
            a.setContainer(top);
            ActionStatePresentation p = new ActionStatePresentation();
            p.setLocation(new Pnt2d(x, 40));
            es.add(p);
            // Links the presentation to the state on this diagram; flow relies on this link.
            new SimpleDiagram(es, diagram).addPresentation(p, a);
            return a;
        }

        /**
         * Adds a transition between two states and draws it. Both states must already have a
         * presentation from action, because the line's ends are the first presentation of each
         * state.
         */
        UTransitionImp flow(UActionStateImp from, UActionStateImp to) {
            UTransitionImp t = new UTransitionImp();
            es.add(t);
            t.setSource(from);
            t.setTarget(to);
            // The transition is registered with the graph as well as given its source and target.
            graph.addTransition(t);
            TransitionPresentation p = new TransitionPresentation();
            es.add(p);
            p.setSourcePresentation((JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation) from.getPresentations().get(0));
            p.setTargetPresentation((JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation) to.getPresentations().get(0));
            new SimpleDiagram(es, diagram).addPresentation(p, t);
            return t;
        }
    }

    @Test
    public void transitionsAndTheirEndsThroughTheApi() throws Exception {
        es.beginTransaction();
        Activity a = new Activity();
        UActionStateImp s1 = a.action(20);
        UActionStateImp s2 = a.action(200);
        UTransitionImp t = a.flow(s1, s2);
        UGuardImp guard = new UGuardImp();
        es.add(guard);
        // The API reports the guard and the event by their names, which are set here.
        new SimpleModelElement(es, guard).setName("paid");
        t.setGuard(guard);
        UEventImp tick = new UEventImp();
        es.add(tick);
        new SimpleModelElement(es, tick).setName("tick");
        t.setTrigger(tick);
        // A second transition with no guard and no event; both read as "" through the API.
        UTransitionImp back = a.flow(s2, s1);
        es.commitTransaction();

        // The test expects the converter to return the same API object each time the same model
        // object is converted; the assertSame checks below depend on this.
        ElementConverter c = ElementConverter.getInstance();
        ITransition it = (ITransition) c.convert(t);
        assertFalse(it instanceof IDataFlow);
        assertSame(c.convert(s1), it.getSource());
        assertSame(c.convert(s2), it.getTarget());
        assertEquals("paid", it.getGuard());
        assertEquals("tick", it.getEvent());
        // No action is set on the transition, which the API reports as "".
        assertEquals("", it.getAction());
        ITransition plain = (ITransition) c.convert(back);
        assertEquals("", plain.getGuard());
        assertEquals("", plain.getEvent());

        IVertex v = (IVertex) c.convert(s1);
        // s1 is the source of t and the target of back.
        assertArrayEquals(new Object[] {it}, v.getOutgoings());
        assertArrayEquals(new Object[] {plain}, v.getIncomings());

        // on a data flow diagram the same kind of transition is a data flow
        es.beginTransaction();
        Activity dfd = new Activity();
        // This tagged value on the diagram marks it as a data flow diagram, so its transitions
        // convert to IDataFlow.
        new SimpleModelElement(es, dfd.diagram).addTaggedValue("jude.dfd.diagram", "true");
        UActionStateImp p1 = dfd.action(20);
        UActionStateImp p2 = dfd.action(200);
        UTransitionImp f = dfd.flow(p1, p2);
        es.commitTransaction();
        IDataFlow flow = (IDataFlow) c.convert(f);
        assertSame(c.convert(p1), flow.getSource());
        assertSame(c.convert(p2), flow.getTarget());
    }

    @Test
    public void subPartitionsComeInTheOrderOfTheirLanes() throws Exception {
        es.beginTransaction();
        Activity a = new Activity();
        UPartitionImp whole = new UPartitionImp();
        es.add(whole);
        a.graph.addPartition(whole);
        UPartitionImp[] lanes = new UPartitionImp[3];
        // Lane i is drawn at x[i], 100 wide. Sorted by x that gives lanes[1] at 0, lanes[2] at 100
        // and lanes[0] at 200, which is the order the assertion expects.
        double[] x = {200, 0, 100};
        for (int i = 0; i < 3; i++) {
            lanes[i] = new UPartitionImp();
            es.add(lanes[i]);
            // All three lanes are sub-groups of whole, which itself is the graph's partition.
            whole.addSubGroup(lanes[i]);
            SwimlanePresentation p = new SwimlanePresentation();
            p.setLocation(new Pnt2d(x[i], 0));
            p.setWidth(100);
            p.setHeight(300);
            es.add(p);
            new SimpleDiagram(es, a.diagram).addPresentation(p, lanes[i]);
        }
        UActionStateImp work = a.action(120);
        // The state is put into lanes[2] by the model, not by its position.
        lanes[2].addContent(work);
        es.commitTransaction();

        ElementConverter c = ElementConverter.getInstance();
        IPartition w = (IPartition) c.convert(whole);
        IPartition[] subs = w.getSubPartitions();
        // The order follows the swimlanes on the diagram, not the order in which the lanes were
        // added.
        assertArrayEquals(new Object[] {c.convert(lanes[1]), c.convert(lanes[2]), c.convert(lanes[0])}, subs);
        assertSame(w, subs[0].getSuperPartition());
        // The leftmost lane has no previous partition, and the middle lane's next one is the
        // rightmost.
        assertNull(subs[0].getPreviousPartition());
        assertSame(subs[2], subs[1].getNextPartition());
        // None of these swimlanes was made horizontal.
        assertFalse(subs[1].isHorizontal());
        assertArrayEquals(new Object[] {c.convert(work)}, subs[1].getActivityNodes());
        // The state belongs to the sub-partition only; the outer partition has no nodes of its
        // own.
        assertTrue(w.getActivityNodes().length == 0);
    }
}
