/*
 * Tests the mind-map commands on a new map built before each test. makeMap adds a
 * UMindMapDiagramImp to the store, puts it under the root model with a unique name and places a
 * root topic at (300, 300). It then grows the topics through topic(), which runs
 * CreateMMTopicCommand and returns what it added. The first two tests run the level and delete
 * commands directly on that map. The last one opens the map in an editor, selects a topic by
 * clicking it and runs style actions by their action strings.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagramImp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mind-map commands on a map made by CreateMMTopicCommand: topic level, deleting a topic
 * (its children move up), and the edge style, line width and topic style of the topic selected
 * in the editor.
 */
public class MindMapCommandsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own map and root
     * topic.
     */
    UMindMapDiagramImp map = new UMindMapDiagramImp();
    MMTopicPresentation root = new MMTopicPresentation();
    IMMTopicPresentation a;
    IMMTopicPresentation b;
    IMMTopicPresentation a1;

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** Root with the right children A (with child A1) and B, and one left child. */
    @Before
    public void makeMap() throws Exception {
        CommandTestSupport.edit(es -> {
            es.add(map);
            new SimpleModelElement(es, map).setNamespace(ModelDiagrams.getRootModel());
            // The nanoTime suffix keeps the names apart, since each test's map goes under the same
            // root model.
            new SimpleModelElement(es, map).setName("Map" + System.nanoTime());
            new SimpleDiagram(es, map).addPresentationSimple(root, null);
            root.setLocation(new Pnt2d(300, 300));
        });
        // The second plain child of root is the left topic the method comment names. It is created
        // before b and a1, so the order of creation sets which topics the asserts below can rely
        // on.
        a = topic(root, false);
        topic(root, false);
        // With the shift flag set, b is made a sibling of a rather than its child, so its parent
        // is root and it lies on the right side.
        b = topic(a, true);
        a1 = topic(a, false);
        assertSame(root, b.getParent());
        assertEquals("right", b.getPosition());
    }

    /**
     * The sibling flag goes to setShiftDown. added captures the one IMMTopicPresentation the
     * command adds to the store, and a null result fails the test.
     */
    IMMTopicPresentation topic(IMMTopicPresentation parent, boolean sibling) throws Exception {
        CreateMMTopicCommand c = new CreateMMTopicCommand();
        c.setDiagram(map);
        c.setParent(parent);
        c.setShiftDown(sibling);
        IMMTopicPresentation made = CommandTestSupport.added(IMMTopicPresentation.class, () -> CommandTestSupport.run(c));
        assertNotNull(made);
        return made;
    }

    @Test
    public void topicLevelDown() throws Exception {
        MMChangeTopicLevelCommand c = new MMChangeTopicLevelCommand();
        c.setMindMapDiagram(map);
        c.setPresentations(new IUPresentation[] {b});
        // "RIGHT" moves b one level down under a, the topic before it. It is appended after a's
        // existing child a1, and its edge is reattached so that a is its parent topic.
        c.setArgument("RIGHT");
        String out = CommandTestSupport.run(c);
        assertSame(out, a, b.getParent());
        assertEquals(Arrays.asList(a1, b), a.getChildren());
        assertSame(a, b.getEdge().getParentTopic());
    }

    @Test
    public void deleteTopicKeepsItsChildren() throws Exception {
        // Only a itself is removed; its child a1 is moved up to root, and root loses a from its
        // children.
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
        DiagramView2 view = CommandTestSupport.open(map, null);
        // Clicking at a1's centre selects only a1, as the next line checks, so the actions below
        // change a1 and its edge alone.
        CommandTestSupport.click(view, a1.getCenterX(), a1.getCenterY());
        assertEquals(Arrays.asList(a1), Arrays.asList(view.getSelectedPresentations()));
        // Each action string joins an action name and its argument with %. The topic style
        // argument "LINE" is stored as "line", and a's edge keeps no line width.
        CommandTestSupport.perform("SetMMEdgeBezierStyle%sharpBezier");
        CommandTestSupport.perform("SetMMLineWidthThree%3");
        CommandTestSupport.perform("SetMMTopicBubbleStyle%LINE");
        assertEquals("sharpBezier", PresentationStyles.getStyleMapValue(a1.getEdge(), PresentationStyles.LINE_TYPE));
        assertEquals("3", PresentationStyles.getStyleMapValue(a1.getEdge(), PresentationStyles.LINE_WIDTH));
        assertEquals("line", PresentationStyles.getStyleMapValue(a1, PresentationStyles.RECT_TYPE));
        assertNull(PresentationStyles.getStyleMapValue(a.getEdge(), PresentationStyles.LINE_WIDTH));
    }
}
