package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ERRelationshipPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.TemplatePalette;

/**
 * The diagram editor's mode tool bar: its buttons choose the editing modes that draw.
 */
public class ModeToolBarTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    /** Presses the tool bar button of the mode, as the user does. */
    static void press(DiagramView2 view, String mode) throws Exception {
        CommandTestSupport.onEdt(() -> {
            JToolBar bar = view.getModeToolBar();
            for (int i = 0; i < ((TemplatePalette) bar).getItemCount(); i++) {
                TemplatePalette.Item item = (TemplatePalette.Item) ((TemplatePalette) bar).getItem(i);
                if (mode.equals(item.getActionCommand())) {
                    item.doClick();
                    return;
                }
            }
            throw new AssertionError("no button of " + mode);
        });
    }

    static <T> List<T> all(UDiagram d, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object p : d.getPresentations()) {
            if (type.isInstance(p)) {
                found.add(type.cast(p));
            }
        }
        return found;
    }

    @Test
    public void entitiesAndRelationshipsDrawnByClicks() throws Exception {
        UDiagram[] er = new UDiagram[1];
        CommandTestSupport.onEdt(() -> er[0] = CommandTestSupport.newERDiagram());
        DiagramView2 view = CommandTestSupport.open(er[0], null);
        press(view, "CreateEREntity");
        CommandTestSupport.click(view, 60, 60);
        CommandTestSupport.click(view, 400, 60);
        List<EREntityPresentation> boxes = all(er[0], EREntityPresentation.class);
        assertEquals(2, boxes.size());
        press(view, "CreateIdentifyingERRelationship");
        CommandTestSupport.click(view, 300, 300);
        CommandTestSupport.click(view, boxes.get(0).getCenterX(), boxes.get(0).getCenterY());
        CommandTestSupport.click(view, boxes.get(1).getCenterX(), boxes.get(1).getCenterY());
        press(view, "CreateERRelationship");
        CommandTestSupport.click(view, boxes.get(0).getCenterX(), boxes.get(0).getCenterY());
        CommandTestSupport.click(view, boxes.get(1).getCenterX(), boxes.get(1).getCenterY());
        List<ERRelationshipPresentation> lines = all(er[0], ERRelationshipPresentation.class);
        assertEquals(2, lines.size());
        assertTrue(((ERRelationship) lines.get(0).getModel()).isIdentifying());
        assertFalse(((ERRelationship) lines.get(1).getModel()).isIdentifying());
        assertSame(boxes.get(1).getModel(), ((ERRelationship) lines.get(0).getModel()).getChild());
    }

    @Test
    public void activityScratch() throws Exception {
        UDiagram flow = new JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp();
        CommandTestSupport.edit(es -> EditingModesTest.add(es, flow, "Flow"));
        DiagramView2 view = CommandTestSupport.open(flow, null);
        press(view, "CreateFork");
        CommandTestSupport.click(view, 60, 60);
        press(view, "CreateFinalState");
        System.err.println(CommandTestSupport.onEdt(() -> {}));
        CommandTestSupport.click(view, 200, 60);
        press(view, "CreateMerge");
        CommandTestSupport.click(view, 300, 60);
        System.err.println("PRES " + flow.getPresentations());
    }
}
