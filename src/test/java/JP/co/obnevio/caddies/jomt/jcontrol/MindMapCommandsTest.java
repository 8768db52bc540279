package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DefaultCommandListener;

/**
 * The mind-map commands on a map made by CreateMMTopicCommand: topic level, deleting a topic
 * (its children move up), edge style, line width and topic style of the selection.
 */
public class MindMapCommandsTest {

    UMindMapDiagramImp map;
    MMTopicPresentation root;
    IMMTopicPresentation a;
    IMMTopicPresentation b;
    IMMTopicPresentation a1;

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** Root with right children A (with child A1) and B. */
    @Before
    public void makeMap() throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                map = new UMindMapDiagramImp();
                es.add(map);
                new SimpleModelElement(es, map).setNamespace(ModelDiagrams.getRootModel());
                new SimpleModelElement(es, map).setName("Map" + System.nanoTime());
                root = new MMTopicPresentation();
                es.add(root);
                root.setLocation(new Pnt2d(300, 300));
                map.addPresentation(root);
                es.commitTransaction();
            }
        });
        a = topic(root, false);
        topic(root, false); // goes left
        b = topic(a, true);
        a1 = topic(a, false);
        assertSame(root, b.getParent());
        assertEquals("right", b.getPosition());
    }

    IMMTopicPresentation topic(IMMTopicPresentation parent, boolean sibling) throws Exception {
        CreateMMTopicCommand c = new CreateMMTopicCommand();
        c.setDiagram(map);
        c.setParent(parent);
        c.setShiftDown(sibling);
        String out = CommandTestSupport.run(c);
        assertNotNull(out, c.getCreatedTopic());
        return c.getCreatedTopic();
    }

    @Test
    public void topicLevelDown() throws Exception {
        MMChangeTopicLevelCommand c = new MMChangeTopicLevelCommand();
        c.setMindMapDiagram(map);
        c.setPresentations(new IUPresentation[] {b});
        c.setArgument("RIGHT");
        String out = CommandTestSupport.run(c);
        assertSame(out, a, b.getParent());
        assertEquals(Arrays.asList(a1, b), a.getChildren());
        assertSame(a, b.getEdge().getParentTopic());
    }

    @Test
    public void deleteTopicKeepsItsChildren() throws Exception {
        DeleteTopicItselfCommand c = new DeleteTopicItselfCommand();
        c.setMindMapDiagram(map);
        c.setPresentations(new IUPresentation[] {a});
        String out = CommandTestSupport.run(c);
        assertFalse(out, map.getPresentations().contains(a));
        assertSame(root, a1.getParent());
        assertTrue(root.getChildren().contains(a1));
        assertFalse(root.getChildren().contains(a));
    }

    @Test
    public void stylesOfTheSelection() throws Exception {
        DiagramView2 view = CommandTestSupport.open(map);
        CommandTestSupport.click(view, (MMTopicPresentation) a1, false);
        assertEquals(Arrays.asList(a1), Arrays.asList(view.getSelectedPresentations()));
        run("SetMMEdgeBezierStyle%sharpBezier");
        run("SetMMLineWidthThree%3");
        run("SetMMTopicBubbleStyle%LINE");
        assertEquals("sharpBezier", PresentationStyles.getStyleMapValue(a1.getEdge(), PresentationStyles.LINE_TYPE));
        assertEquals("3", PresentationStyles.getStyleMapValue(a1.getEdge(), PresentationStyles.LINE_WIDTH));
        assertEquals("line", PresentationStyles.getStyleMapValue(a1, PresentationStyles.RECT_TYPE));
        assertNull(PresentationStyles.getStyleMapValue(a.getEdge(), PresentationStyles.LINE_WIDTH));
    }

    static void run(final String command) throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                DefaultCommandListener.getInstance().performCommand(command);
            }
        });
    }
}
