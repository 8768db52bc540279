/*
 * Checks what the diagram editor paints after edits. Each test builds a model inside
 * CommandTestSupport.edit, opens the diagram in a DiagramView2 and drives it with clicks and named
 * commands. It then checks either the view's state or the pixels of the painted canvas. shot
 * paints the canvas on the event thread into an image, row samples one horizontal line of that
 * image across a box, and corner samples one pixel beside a box; the tests judge those colours
 * with CommandTestSupport.dark or reddish. startProgram runs once before the tests, since every
 * test opens views of the running program.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.dark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DefaultCommandListener;

/**
 * What the diagram editor draws after the user's edits: boxes deleted from the diagram leave the
 * screen at once with the lines that end on them, a font colour shows on the names of the selected classes, action states show
 * their names.
 */
public class DiagramEditorDrawingTest {

    /**
     * Runs once for the class, so all tests share the same started program and editor.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** The editor's canvas painted into an image, as the screen paints it. */
    static BufferedImage shot(DiagramView2 view) throws Exception {
        // A one-slot array lets the lambda, which cannot assign a local variable, hand the image
        // back from the event thread.
        BufferedImage[] image = new BufferedImage[1];
        CommandTestSupport.onEdt(() -> {
            JComponent c = view.getElementList().getComponent();
            // Math.max(1, ...) keeps the image at least 1x1, since BufferedImage rejects a width
            // or height of zero, as a canvas not yet laid out would have.
            image[0] = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()),
                BufferedImage.TYPE_INT_RGB);
            // The paint happens inside onEdt so the Swing component is touched only on the event
            // thread.
            c.paint(image[0].getGraphics());
        });
        return image[0];
    }

    /** The colours of the pixels along the row through y of the box (diagram coordinates). */
    static List<Integer> row(BufferedImage image, DiagramView2 view, IJomtPresentation box, double y) {
        List<Integer> pixels = new ArrayList<Integer>();
        // The diagram y goes through the view's camera, so zoom and scrolling don't shift which
        // pixel row is sampled.
        int vy = (int) Math.round(view.getCamera().toViewY(y));
        // Samples start 3 units inside the left edge and stop 3 before the right, keeping the
        // box's own border out; a box from x=40 to x=140 gives samples at x=43..136, 94 pixels.
        for (double x = box.getMinX() + 3; x < box.getMaxX() - 3; x++) {
            // Masking with 0xffffff drops the alpha byte so colours compare as plain RGB.
            pixels.add(image.getRGB((int) Math.round(view.getCamera().toViewX(x)), vy) & 0xffffff);
        }
        return pixels;
    }

    /**
     * True for a strong red channel with weak green and blue: red above 120, green and blue below
     * 90; (200,50,50) passes, while grey (128,128,128) fails on green.
     */
    static boolean reddish(int rgb) {
        return ((rgb >> 16) & 0xff) > 120 && ((rgb >> 8) & 0xff) < 90 && (rgb & 0xff) < 90;
    }

    @Test
    public void deleteFromDiagramRedrawsTheEditorAtOnce() throws Exception {
        // One-element arrays carry the diagram and boxes out of the edit lambda, whose locals must
        // be effectively final.
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] p = new ClassifierPresentation[2];
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Deleting");
            p[0] = CommandTestSupport.box(es, d[0], "Gone", 40);
            p[1] = CommandTestSupport.box(es, d[0], "Kept", 300);
        });
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        // Clicking 3 units above the bottom edge lands inside the box and selects it for the
        // command.
        CommandTestSupport.click(view, p[0].getCenterX(), p[0].getMaxY() - 3);
        // The delete runs through repaints, whose result must be true, so the command has to cause
        // a redraw of the view and not only a model change.
        assertTrue(CommandTestSupport.repaints(view,
            () -> DefaultCommandListener.getInstance().performCommand("DeleteFromDgm")));
        assertFalse(d[0].getPresentations().contains(p[0]));
        BufferedImage image = shot(view);
        // The deleted box's middle row must hold no dark pixel, while the kept box's bottom edge
        // row still does, showing the image is the painted editor and not a blank canvas.
        assertFalse(row(image, view, p[0], p[0].getCenterY()).stream().anyMatch(CommandTestSupport::dark));
        assertTrue(row(image, view, p[1], p[1].getMaxY()).stream().anyMatch(CommandTestSupport::dark));
    }

    @Test
    public void deletedBoxTakesItsLinesAlongAndOneUndoBringsThemBack() throws Exception {
        UDiagram[] d = new UDiagram[1];
        ClassifierPresentation[] p = new ClassifierPresentation[2];
        List<IJomtPresentation> lines = new ArrayList<IJomtPresentation>();
        CommandTestSupport.edit(es -> {
            d[0] = CommandTestSupport.classDiagram(es, "Lines");
            p[0] = CommandTestSupport.box(es, d[0], "B", 40);
            p[1] = CommandTestSupport.box(es, d[0], "D", 300);
            // This first line goes from B to D; the dependency, the generalization (D as child, B
            // as parent) and the note anchor built below also end on D, so deleting D must take
            // all four.
            lines.add(CommandTestSupport.line(es, d[0], p[0], p[1]));
            DependencyPresentation dependency = new DependencyPresentation();
            dependency.setSourcePresentation(p[0]);
            dependency.setTargetPresentation(p[1]);
            new SimpleDiagram(es, d[0]).addPresentation(dependency,
                new SimpleDependency(es).createDependency(p[0].getModel(), p[1].getModel()));
            GeneralizationPresentation generalization = new GeneralizationPresentation();
            generalization.setSourcePresentation(p[1]);
            generalization.setTargetPresentation(p[0]);
            new SimpleDiagram(es, d[0]).addPresentation(generalization, new SimpleGeneralization(es)
                .createGeneralization((UClassifier) p[1].getModel(), (UClassifier) p[0].getModel()));
            UCommentImp comment = new UCommentImp();
            es.add(comment);
            NotePresentation note = new NotePresentation();
            note.setLocation(new Pnt2d(560, 300));
            new SimpleDiagram(es, d[0]).addPresentation(note, comment);
            NoteAnchorPresentation anchor = new NoteAnchorPresentation();
            anchor.setNotePresentation(note);
            anchor.setTargetPresentation(p[1]);
            // The anchor is added with no model element, which is why only the first three line
            // models are checked in the store after the delete.
            new SimpleDiagram(es, d[0]).addPresentation(anchor, null);
            lines.addAll(Arrays.asList(dependency, generalization, anchor));
        });
        List<Object> models = new ArrayList<Object>();
        for (IJomtPresentation line : lines) {
            models.add(line.getModel());
        }
        DiagramView2 view = CommandTestSupport.open(d[0], null);
        // a generalization ends in a hollow triangle at the parent, a dependency in an open head
        assertEquals(Arrays.asList("solid", "none", "hollow"), CommandTestSupport.drawn(view,
            (GeneralizationPresentation) lines.get(2)).subList(0, 3));
        assertEquals(Arrays.asList("dashed", "none", "open"), CommandTestSupport.drawn(view,
            (DependencyPresentation) lines.get(1)).subList(0, 3));
        // Selects D by clicking 8 units below its top edge, inside the box.
        CommandTestSupport.click(view, p[1].getCenterX(), p[1].getMinY() + 8);
        // Deleting D from the diagram must remove every line from the diagram and from the view's
        // figures, while their model elements and box B remain.
        CommandTestSupport.perform("DeleteFromDgm");
        for (IJomtPresentation line : lines) {
            assertFalse(d[0].getPresentations().contains(line));
            assertTrue(CommandTestSupport.figures(view, line).isEmpty());
        }
        assertTrue(CommandTestSupport.store().getAllEntities().containsAll(models.subList(0, 3)));
        assertTrue(d[0].getPresentations().contains(p[0]));

        // One Undo restores every line and its figures, so the delete and its line removals form
        // one undoable step; Redo then removes the figures again.
        CommandTestSupport.perform("Undo");
        for (IJomtPresentation line : lines) {
            assertTrue(d[0].getPresentations().contains(line));
            assertFalse(CommandTestSupport.figures(view, line).isEmpty());
        }
        CommandTestSupport.perform("Redo");
        for (IJomtPresentation line : lines) {
            assertTrue(CommandTestSupport.figures(view, line).isEmpty());
        }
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
        // The colour command applies to the selected box only.
        CommandTestSupport.perform("SetFontColor%200,0,0");
        BufferedImage image = shot(view);
        // The name row is 4 units below the box top plus half the label height; with the top at 40
        // and a label 16 high it is y=52.
        double name = p[0].getMinY() + 4 + p[0].getLabelHeight() / 2;
        assertTrue(row(image, view, p[0], name).stream().anyMatch(DiagramEditorDrawingTest::reddish));
        // The same row through the unselected box must show dark text but nothing reddish, so only
        // the selected class took the colour.
        List<Integer> other = row(image, view, p[1], name);
        assertTrue(other.stream().anyMatch(CommandTestSupport::dark));
        assertFalse(other.stream().anyMatch(DiagramEditorDrawingTest::reddish));
    }

    /** The colour of the pixel just outside the box's top left corner, where a selection mark lies. */
    static int corner(DiagramView2 view, IJomtPresentation box) throws Exception {
        // Two units up and left of the corner lies outside the box, so a dark pixel there comes
        // from a selection mark and not from the box border.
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
        // The corner must start light; a click at the centre selects this box alone, and a click
        // 60 units beyond its bottom right, on empty canvas, must clear the marks.
        assertFalse(dark(corner(view, p[0])));
        CommandTestSupport.click(view, p[0].getCenterX(), p[0].getCenterY());
        assertEquals(Arrays.asList(p[0]), Arrays.asList(view.getSelectedPresentations()));
        assertTrue(dark(corner(view, p[0])));
        CommandTestSupport.click(view, p[0].getMaxX() + 60, p[0].getMaxY() + 60);
        assertFalse(dark(corner(view, p[0])));
    }

    @Test
    public void actionStateShowsItsName() throws Exception {
        // The diagram and presentation are created outside the lambda so the test can still use
        // them after the edit.
        UActivityDiagramImp d = new UActivityDiagramImp();
        ActionStatePresentation p = new ActionStatePresentation();
        CommandTestSupport.edit(es -> {
            UActivityGraphImp graph = new UActivityGraphImp();
            UCompositeStateImp top = new UCompositeStateImp();
            es.add(d);
            es.add(graph);
            es.add(top);
            // The diagram sits under the root model and gets a graph whose top composite state
            // contains the action state through setContainer.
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
        // A dark pixel on the action state's middle row, with 3 units left out at each side to
        // skip the outline, counts as its name being drawn.
        assertTrue(row(image, view, p, p.getCenterY()).stream().anyMatch(CommandTestSupport::dark));
    }
}
