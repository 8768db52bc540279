/*
 * Drags combined fragments on a sequence diagram in the select mode and checks where each one
 * lands. A fragment dropped inside another goes into the operand under the drop, and the enclosing
 * frames grow around it; a grown first operand pushes the divider and the contents of the second
 * operand down. A fragment dragged out leaves its operand. A fragment dropped on itself only
 * moves, and one Undo takes a whole drop back. Each test builds its own diagram in one edit with
 * fragment, opens an editor on it and moves frames only through drag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.CombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragmentImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionOperandImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fragments of a sequence diagram dragged in the select mode: into an operand of a combined
 * fragment and out again (SetEnclosingCombinedFragmentsCommand).
 */
public class CombinedFragmentDragTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** Makes a combined fragment with its operands, split evenly, and its frame (inside an edit). */
    static CombinedFragmentPresentation fragment(JomtEntityStore es, UDiagram d, String operator, int operands,
            double x, double y, double w, double h) {
        // The model and each operand are added to the store before they are linked, and the
        // presentation is bound to the model through SimpleDiagram.
        UCombinedFragmentImp cf = new UCombinedFragmentImp();
        es.add(cf);
        cf.setInteractionOperator(operator);
        for (int i = 0; i < operands; i++) {
            UInteractionOperandImp operand = new UInteractionOperandImp();
            es.add(operand);
            cf.addOperand(operand);
        }
        CombinedFragmentPresentation p = new CombinedFragmentPresentation();
        new SimpleDiagram(es, d).addPresentation(p, cf);
        p.setLocation(new Pnt2d(x, y));
        p.setWidth(w);
        p.setHeight(h);
        // Divider i is placed at h * i / operands, so the frames split evenly: an alt of height
        // 300 with two operands gets divider 1 at 150. Nothing is set for index 0, and with one
        // operand the loop sets no divider.
        for (int i = 1; i < operands; i++) {
            p.setOperandOffset(i, h * i / operands);
        }
        return p;
    }

    /** Drags from the point to the other with the left button. */
    static void drag(DiagramView2 view, double x1, double y1, double x2, double y2) throws Exception {
        // The press alone comes first so that it picks the fragment under the point; the drag and
        // the release then both happen at the end point.
        CommandTestSupport.mouse(view, x1, y1, MouseEvent.MOUSE_PRESSED);
        CommandTestSupport.mouse(view, x2, y2, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED);
    }

    static UCombinedFragment model(CombinedFragmentPresentation p) {
        return (UCombinedFragment) p.getModel();
    }

    @Test
    public void fragmentDraggedIntoAnOperandAndOut() throws Exception {
        UDiagram sd = new USequenceDiagramImp();
        CombinedFragmentPresentation[] f = new CombinedFragmentPresentation[2];
        CommandTestSupport.edit(es -> {
            EditingModesTest.add(es, sd, "Into");
            f[0] = fragment(es, sd, "alt", 2, 40, 40, 360, 300);
            f[1] = fragment(es, sd, "opt", 1, 480, 40, 140, 70);
        });
        CombinedFragmentPresentation alt = f[0];
        CombinedFragmentPresentation opt = f[1];
        DiagramView2 view = CommandTestSupport.open(sd, null);
        // The press at (490,50) is inside opt (x 480..620, y 40..110), so opt moves by (-390,+250)
        // to a top-left of (90,290). That is inside the alt (y 40..340) and below its divider, so
        // it goes into the second operand. opt's bottom is now at 360, and the alt grows to 330 so
        // that its bottom at 370 is 10 below.
        drag(view, 490, 50, 100, 300);
        assertSame("dropped under the divider: the second operand", model(alt).getOperands().get(1),
            model(opt).getEnclosingOperand());
        assertSame(alt, opt.getContainer());
        assertEquals("grown to hold it, 10 below", 330, alt.getHeight(), 0.5);
        // Moving by (+500,-200) takes opt to x 590, outside the alt, so it leaves both the operand
        // and the alt's sub-elements.
        drag(view, 100, 300, 600, 100);
        assertNull(model(opt).getEnclosingOperand());
        assertFalse(alt.getAllSubElements().contains(opt));
        assertEquals(590, opt.getLocation().x, 0.5);
        // This drag ends on opt itself: the drop only moves it by 20, to x 610, and does not nest
        // it.
        drag(view, 600, 100, 620, 110);
        assertNull("a fragment dropped on itself is not put in itself", model(opt).getEnclosingOperand());
        assertEquals(610, opt.getLocation().x, 0.5);
    }

    @Test
    public void theInnermostOperandTakesItAndUndoTakesTheDropBack() throws Exception {
        UDiagram sd = new USequenceDiagramImp();
        CombinedFragmentPresentation[] f = new CombinedFragmentPresentation[3];
        CommandTestSupport.edit(es -> {
            EditingModesTest.add(es, sd, "Nested");
            f[0] = fragment(es, sd, "alt", 2, 40, 40, 360, 300);
            f[1] = fragment(es, sd, "opt", 1, 480, 40, 140, 70);
            f[2] = fragment(es, sd, "loop", 1, 480, 160, 140, 70);
        });
        CombinedFragmentPresentation alt = f[0];
        CombinedFragmentPresentation opt = f[1];
        CombinedFragmentPresentation loop = f[2];
        DiagramView2 view = CommandTestSupport.open(sd, null);
        // opt moves by (-370,+50) to y 90, above the alt's divider, into the first operand. loop
        // then moves by (-260,-20) to y 140 and is dropped at a point inside opt, the innermost
        // frame there.
        drag(view, 490, 50, 120, 100);
        drag(view, 490, 170, 230, 150);
        assertSame(model(opt).getOperands().get(0), model(loop).getEnclosingOperand());
        assertSame(alt, opt.getParentCombinedFragment());
        assertSame(opt, loop.getParentCombinedFragment());
        // opt grows from 70 to 130, so that its bottom at 220 is 10 below loop's bottom at 210.
        // The alt's divider moves from 150 to 190 along with it.
        assertEquals("opt grown round loop", 130, opt.getHeight(), 0.5);
        assertEquals("and the alt's divider pushed down", 190, alt.getOperandOffset(1), 0.5);
        // One Undo reverses the whole second drop: loop back at y 160, opt at height 70 and the
        // divider at 150.
        CommandTestSupport.perform("Undo");
        assertNull(model(loop).getEnclosingOperand());
        assertEquals(160, loop.getLocation().y, 0.5);
        assertEquals(70, opt.getHeight(), 0.5);
        assertEquals(150, alt.getOperandOffset(1), 0.5);
    }

    @Test
    public void aChildGrownPastTheFirstOperandPushesTheSecondOperandDown() throws Exception {
        UDiagram sd = new USequenceDiagramImp();
        CombinedFragmentPresentation[] f = new CombinedFragmentPresentation[4];
        CommandTestSupport.edit(es -> {
            EditingModesTest.add(es, sd, "Pushed");
            f[0] = fragment(es, sd, "alt", 2, 40, 40, 360, 300);
            f[1] = fragment(es, sd, "opt", 1, 480, 40, 140, 70);
            f[2] = fragment(es, sd, "loop", 1, 480, 160, 140, 70);
            f[3] = fragment(es, sd, "break", 1, 480, 260, 140, 50);
        });
        CombinedFragmentPresentation alt = f[0];
        CombinedFragmentPresentation brk = f[3];
        DiagramView2 view = CommandTestSupport.open(sd, null);
        drag(view, 490, 50, 120, 100);
        // break moves by (-370,-10) to y 250, which is below the alt's divider, so it goes into
        // the second operand.
        drag(view, 490, 270, 120, 260);
        assertSame(model(alt).getOperands().get(1), model(brk).getEnclosingOperand());
        // loop dropped in opt grows it 40 past the alt's first operand: the second operand's break follows.
        drag(view, 490, 170, 230, 150);
        // The divider moves from 150 to 190, and the 40 it moves carries break from y 250 to 290.
        assertEquals(190, alt.getOperandOffset(1), 0.5);
        assertEquals("break pushed down with its operand", 290, brk.getLocation().y, 0.5);
    }
}
