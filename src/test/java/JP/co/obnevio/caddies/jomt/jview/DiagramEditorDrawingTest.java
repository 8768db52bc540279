package JP.co.obnevio.caddies.jomt.jview;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.dark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the diagram editor draws after the user's edits: boxes deleted from the diagram leave the
 * screen at once, a font colour shows on the names of the selected classes, action states show
 * their names.
 */
public class DiagramEditorDrawingTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** The editor's canvas painted into an image, as the screen paints it. */
    static BufferedImage shot(DiagramView2 view) throws Exception {
        BufferedImage[] image = new BufferedImage[1];
        CommandTestSupport.onEdt(() -> {
            JComponent c = view.getElementList().getComponent();
            image[0] = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
                BufferedImage.TYPE_INT_RGB);
            c.paint(image[0].getGraphics());
        });
        return image[0];
    }

    /** The colours of the pixels along the row through y of the box (diagram coordinates). */
    static List<Integer> row(BufferedImage image, DiagramView2 view, IJomtPresentation box, double y) {
        List<Integer> pixels = new ArrayList<Integer>();
        int vy = (int) Math.round(view.getCamera().toViewY(y));
        for (double x = box.getMinX() + 3; x < box.getMaxX() - 3; x++) {
            pixels.add(image.getRGB((int) Math.round(view.getCamera().toViewX(x)), vy) & 0xffffff);
        }
        return pixels;
    }

    static boolean reddish(int rgb) {
        return ((rgb >> 16) & 0xff) > 120 && ((rgb >> 8) & 0xff) < 90 && (rgb & 0xff) < 90;
    }

    @Test
    public void deleteFromDiagramRedrawsTheEditorAtOnce() throws Exception {
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] p = new ClassifierPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Deleting");
            p[0] = CommandTestSupport.box(es, d[0], "Gone", 40);
            p[1] = CommandTestSupport.box(es, d[0], "Kept", 300);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        CommandTestSupport.click(view, p[0].getCenterX(), p[0].getMaxY() - 3);
        List<JComponent> dirty = new ArrayList<JComponent>();
        RepaintManager old = RepaintManager.currentManager(view.getElementList().getComponent());
        CommandTestSupport.onEdt(() -> RepaintManager.setCurrentManager(new RepaintManager() {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                dirty.add(c);
                super.addDirtyRegion(c, x, y, w, h);
            }
        }));
        try {
            CommandTestSupport.perform("DeleteFromDgm");
        } finally {
            CommandTestSupport.onEdt(() -> RepaintManager.setCurrentManager(old));
        }
        assertFalse(d[0].getPresentations().contains(p[0]));
        assertTrue(dirty.contains(view.getElementList().getComponent()));
        BufferedImage image = shot(view);
        assertFalse(row(image, view, p[0], p[0].getCenterY()).stream().anyMatch(CommandTestSupport::dark));
        assertTrue(row(image, view, p[1], p[1].getMaxY()).stream().anyMatch(CommandTestSupport::dark));
    }

    @Test
    public void fontColourShowsOnTheSelectedClassName() throws Exception {
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] p = new ClassifierPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Colours");
            p[0] = CommandTestSupport.box(es, d[0], "Red", 40);
            p[1] = CommandTestSupport.box(es, d[0], "Black", 300);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        CommandTestSupport.click(view, p[0].getCenterX(), p[0].getMinY() + 8);
        CommandTestSupport.perform("SetFontColor%200,0,0");
        BufferedImage image = shot(view);
        double name = p[0].getMinY() + 4 + p[0].getLabelHeight() / 2;
        assertTrue(row(image, view, p[0], name).stream().anyMatch(DiagramEditorDrawingTest::reddish));
        List<Integer> other = row(image, view, p[1], name);
        assertTrue(other.stream().anyMatch(CommandTestSupport::dark));
        assertFalse(other.stream().anyMatch(DiagramEditorDrawingTest::reddish));
    }

    /** The colour of the pixel just outside the box's top left corner, where a selection mark lies. */
    static int corner(DiagramView2 view, IJomtPresentation box) throws Exception {
        return shot(view).getRGB((int) Math.round(view.getCamera().toViewX(box.getMinX() - 2)),
            (int) Math.round(view.getCamera().toViewY(box.getMinY() - 2))) & 0xffffff;
    }

    @Test
    public void clickedClassShowsItsSelectionMarksUntilTheEmptyCanvasIsClicked() throws Exception {
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] p = new ClassifierPresentation[1];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Marks");
            p[0] = CommandTestSupport.box(es, d[0], "Marked", 40);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        assertFalse(dark(corner(view, p[0])));
        CommandTestSupport.click(view, p[0].getCenterX(), p[0].getCenterY());
        assertEquals(Arrays.asList(p[0]), Arrays.asList(view.getSelectedPresentations()));
        assertTrue(dark(corner(view, p[0])));
        CommandTestSupport.click(view, p[0].getMaxX() + 60, p[0].getMaxY() + 60);
        assertFalse(dark(corner(view, p[0])));
    }

    @Test
    public void actionStateShowsItsName() throws Exception {
        UActivityDiagramImp d = new UActivityDiagramImp();
        ActionStatePresentation p = new ActionStatePresentation();
        CommandTestSupport.edit(es -> {
            UActivityGraphImp graph = new UActivityGraphImp();
            UCompositeStateImp top = new UCompositeStateImp();
            es.add(d);
            es.add(graph);
            es.add(top);
            new SimpleModelElement(es, d).setNamespace(ModelDiagrams.getRootModel());
            graph.setTop(top);
            d.setActivityGraph(graph);
            UActionStateImp a = new UActionStateImp();
            es.add(a);
            a.setContainer(top);
            new SimpleModelElement(es, a).setName("ship goods");
            p.setLocation(new Pnt2d(60, 60));
            es.add(p);
            new SimpleDiagram(es, d).addPresentation(p, a);
        });
        DiagramView2 view = CommandTestSupport.open(d, null);
        BufferedImage image = shot(view);
        assertTrue(row(image, view, p, p.getCenterY()).stream().anyMatch(CommandTestSupport::dark));
    }
}
