/*
 * Opens an editor on a new diagram for each test, starts one of its modes, sends it mouse presses,
 * drags and clicks through CommandTestSupport, and then checks the model and the drawn figures.
 * Each test builds its diagram and elements inside CommandTestSupport.edit, whose lambda is given
 * the entity store. The helpers add, role, find and drawn are shared across the tests.
 * Single-element arrays let those lambdas assign the diagram and presentations that the test body
 * reads afterwards, since Java lambdas cannot assign captured locals. The last test also runs Undo
 * and checks that the box, its lines and a line's name all return to where they were.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DiagramObject;
import unnamed.PolylineFigure;

/**
 * The editing modes as the editor's tool bar starts them (DiagramView2.startCreating(mode name)),
 * driven by mouse events on the editor's canvas: a mind-map topic, a merge, a message on a link, a
 * curve's bend point, a class box dragged with its lines (the diagram list opening an editor:
 * OpenDiagramEditorTest).
 */
public class EditingModesTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Runs once before any test in the class, ahead of the editors that each test opens.
        CommandTestSupport.start();
    }

    /**
     * Registers the diagram in the store, places it under the root model and names it. It returns
     * the same diagram, so the call can be nested in another one, as createTopic does.
     */
    static UDiagram add(JomtEntityStore es, UDiagram d, String name) {
        es.add(d);
        new SimpleModelElement(es, d).setNamespace(ModelDiagrams.getRootModel());
        new SimpleModelElement(es, d).setName(name);
        return d;
    }

    /**
     * Returns the first presentation, in the order getPresentations yields them, that is an
     * instance of type, or null if there is none.
     */
    static <T> T find(UDiagram d, Class<T> type) {
        for (Object p : d.getPresentations()) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    @Test
    public void createTopic() throws Exception {
        UDiagram map = new UMindMapDiagramImp();
        MMTopicPresentation root = new MMTopicPresentation();
        CommandTestSupport.edit(es -> {
            new SimpleDiagram(es, add(es, map, "Ideas")).addPresentationSimple(root, null);
            root.setLocation(new Pnt2d(200, 200));
            root.setText("Shop front");
        });
        DiagramView2 view = CommandTestSupport.open(map, "CreateMMTopic");
        // a click inside the topic, on its text, away from its outline, adds a child each time
        CommandTestSupport.click(view, root.getCenterX(), root.getCenterY());
        // The mode is started again before the second click, so each of the two clicks runs in its
        // own start of the mode; two children are then expected under root.
        CommandTestSupport.onEdt(() -> view.startCreating("CreateMMTopic", null));
        CommandTestSupport.click(view, root.getCenterX(), root.getCenterY());
        assertEquals(2, root.getChildren().size());
        // The second child must also be among the diagram's own presentations, not only listed
        // under its parent.
        assertTrue(map.getPresentations().contains(root.getChildren().get(1)));
    }

    @Test
    public void createMerge() throws Exception {
        UDiagram flow = new UActivityDiagramImp();
        // An empty activity diagram is enough: one click at (120, 80) in CreateMerge mode should
        // place a merge whose model is a pseudostate.
        CommandTestSupport.edit(es -> add(es, flow, "Flow"));
        DiagramView2 view = CommandTestSupport.open(flow, "CreateMerge");
        CommandTestSupport.click(view, 120, 80);
        assertTrue(find(flow, MergePresentation.class).getModel() instanceof UPseudostate);
    }

    @Test
    public void createMessageOnALink() throws Exception {
        UDiagram talk = new UCollaborationDiagramImp();
        ObjectLinkPresentation line = new ObjectLinkPresentation();
        UClassifierRoleImp a = new UClassifierRoleImp();
        UClassifierRoleImp b = new UClassifierRoleImp();
        CommandTestSupport.edit(es -> {
            add(es, talk, "Talk");
            UAssociationRoleImp link = new UAssociationRoleImp();
            es.add(link);
            // The two roles sit at x = 20 and x = 300, both at y = 60, so the link runs between
            // them across the diagram.
            line.setSourcePresentation(role(es, talk, link, a, 20));
            line.setTargetPresentation(role(es, talk, link, b, 300));
            new SimpleDiagram(es, talk).addPresentation(line, link);
        });
        DiagramView2 view = CommandTestSupport.open(talk, "CreateMessageCL");
        // The first click picks the link at the midpoint of its first and last outer points; the
        // second click, 30 to the right of it and 20 up, places the message.
        Pnt2d[] pts = line.getOuterPoints();
        double mx = (pts[0].x + pts[pts.length - 1].x) / 2;
        double my = (pts[0].y + pts[pts.length - 1].y) / 2;
        CommandTestSupport.click(view, mx, my);
        CommandTestSupport.click(view, mx + 30, my - 20);
        UMessage m = (UMessage) find(talk, MessageCLPresentation.class).getModel();
        // Either direction passes, since the test does not fix which end of the link becomes the
        // sender.
        assertTrue(m.getSender() == a && m.getReceiver() == b || m.getSender() == b && m.getReceiver() == a);
    }

    /** A classifier role on the diagram at one end of the link; returns its presentation. */
    static ObjectPresentation role(JomtEntityStore es, UDiagram d, UAssociationRoleImp link, UClassifierRoleImp role,
            double x) {
        es.add(role);
        // Each role is named from its x; for example x = 20 gives "r20.0" because x is a double,
        // so the two roles get different names.
        new SimpleModelElement(es, role).setName("r" + x);
        // The association end ties the role to the link: its association is the link and its type
        // is the role, with one end made per call.
        UAssociationEndRoleImp end = new UAssociationEndRoleImp();
        es.add(end);
        end.setAssociation(link);
        end.setType(role);
        ObjectPresentation p = new ObjectPresentation();
        new SimpleDiagram(es, d).addPresentation(p, role);
        p.setLocation(new Pnt2d(x, 60));
        return p;
    }

    @Test
    public void dragTheBendPointOfACurve() throws Exception {
        UDiagram[] d = new UDiagram[1];
        AssociationPresentation[] line = new AssociationPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Curves");
            ClassifierPresentation left = CommandTestSupport.box(es, d[0], "Left", 20);
            ClassifierPresentation right = CommandTestSupport.box(es, d[0], "Right", 400);
            line[0] = CommandTestSupport.line(es, d[0], left, right);
            // One bend point at (250, 200) and the curve style; the press below lands exactly on
            // that point in NormalCurveRelation mode.
            line[0].setPoints(new Pnt2d[] {new Pnt2d(250, 200)});
            PresentationStyles.setStyleMapValue(line[0], PresentationStyles.LINE_SHAPE,
                PresentationStyles.LINE_SHAPE_CURVE);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], "NormalCurveRelation");
        CommandTestSupport.mouse(view, 250, 200, MouseEvent.MOUSE_PRESSED);
        // Dragging to (260, 260) and releasing must move that bend point to within half a unit of
        // the drop point, leaving exactly one bend point.
        CommandTestSupport.mouse(view, 260, 260, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
        Pnt2d[] bend = line[0].getPoints();
        assertEquals(1, bend.length);
        assertEquals(260, bend[0].x, 0.5);
        assertEquals(260, bend[0].y, 0.5);
    }

    @Test
    public void aDraggedBoxTakesItsLinesAlongAndUndoPutsThemBack() throws Exception {
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] order = new ClassifierPresentation[1];
        AssociationPresentation[] lines = new AssociationPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Orders");
            order[0] = CommandTestSupport.box(es, d[0], "Order", 200);
            lines[0] = CommandTestSupport.line(es, d[0], order[0], CommandTestSupport.box(es, d[0], "Customer", 20));
            lines[1] = CommandTestSupport.line(es, d[0], CommandTestSupport.box(es, d[0], "Item", 400), order[0]);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        List<Pnt2d> before0 = drawn(view, lines[0]);
        List<Pnt2d> before1 = drawn(view, lines[1]);
        // The name's position is taken before the drag, to check both that it moves with the line
        // and that Undo restores it.
        Pnt2d name = new Pnt2d(lines[0].getNamePresentation().getLocation());
        // The press at (210, 50) grabs the Order box placed at x = 200. The drag to (210, 200)
        // moves it 150 down, so its top goes from 40 to 190, the values checked after the move and
        // after Undo.
        CommandTestSupport.mouse(view, 210, 50, MouseEvent.MOUSE_PRESSED);
        CommandTestSupport.mouse(view, 210, 200, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
        assertEquals(190, order[0].getLocation().y, 0.5);
        for (AssociationPresentation line : lines) {
            // After the move, the drawn polyline of each line must equal that line's outer points,
            // which shows the figures were redrawn from the model.
            assertEquals("drawn to the moved box", Arrays.asList(line.getOuterPoints()), drawn(view, line));
        }
        assertNotEquals(before0, drawn(view, lines[0]));
        assertNotEquals("the name follows the line", name, lines[0].getNamePresentation().getLocation());
        // A single Undo must put back the box, the drawn points of both lines and the name's
        // position.
        CommandTestSupport.perform("Undo");
        assertEquals(40, order[0].getLocation().y, 0.5);
        assertEquals(before0, drawn(view, lines[0]));
        assertEquals(before1, drawn(view, lines[1]));
        assertEquals(name, lines[0].getNamePresentation().getLocation());
    }

    /** The points of the line figure the editor draws for the presentation. */
    static List<Pnt2d> drawn(DiagramView2 view, Object presentation) throws Exception {
        // Painting first, on the event thread, so the figures read below are those of the latest
        // drawing.
        CommandTestSupport.onEdt(() -> CommandTestSupport.paint(view));
        // Every child of the diagram view element is cast to DiagramObject. The one whose user
        // object is a PresentationHolder for this presentation, matched by identity, supplies the
        // points of its first PolylineFigure child.
        for (Object v : view.getViewer().getDiagramViewElement().getChildren()) {
            Object holder = ((DiagramObject) v).getUserObject();
            if (holder instanceof PresentationHolder && ((PresentationHolder) holder).getPresentation() == presentation) {
                for (Object figure : ((DiagramObject) v).getChildren()) {
                    if (figure instanceof PolylineFigure) {
                        return Arrays.asList(((PolylineFigure) figure).getPoints());
                    }
                }
            }
        }
        // Null when no figure of the presentation has a polyline child.
        return null;
    }
}
