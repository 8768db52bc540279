/*
 * Tests the commands that change how presentations look. A class diagram "Looks" is built once,
 * with box Shown at 40 carrying the attributes kept and hidden, and box Other at 300. Tests add
 * further presentation kinds through add(). Each command is run directly, through an action string
 * in an open editor, or through a dialog the support code answers. The static state stays across
 * tests, so the depth tests work out expected depths from the diagram's presentation count when
 * they assert rather than from fixed numbers.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FontColorUtil;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands that change how presentations look: the show/hide family (SetVisibleCommand and
 * its bases), font colour, visible features, association name direction, depth, note text.
 */
public class PresentationCommandsTest {

    static UDiagram diagram;
    static ClassifierPresentation box;
    static ClassifierPresentation other;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.edit(es -> {
            diagram = CommandTestSupport.classDiagram(es, "Looks");
            box = CommandTestSupport.box(es, diagram, "Shown", 40);
            other = CommandTestSupport.box(es, diagram, "Other", 300);
            new SimpleAttribute(es).createAttribute((UClass) box.getModel(), null, "kept");
            new SimpleAttribute(es).createAttribute((UClass) box.getModel(), null, "hidden");
        });
    }

    /**
     * Adds p to the store within an edit and returns it typed; it is not placed on any diagram.
     */
    static <T extends IUPresentation> T add(T p) throws Exception {
        CommandTestSupport.edit(es -> es.add(p));
        return p;
    }

    @Test
    public void setVisibleWithArgumentOnItsTargets() throws Exception {
        EREntityPresentation entity = add(new EREntityPresentation());
        boolean before = entity.getNullOptionVisibility();
        SetNullOptionVisibleForEREntityCommand command = new SetNullOptionVisibleForEREntityCommand();
        // The targets mix an entity with a class box; the entity's flag still changes.
        command.setPresentations(new IUPresentation[] {entity, box});
        // The explicit argument sets the value to the opposite of the entity's current one, so the
        // test holds whatever the default is.
        command.setArgument(String.valueOf(!before));
        String out = CommandTestSupport.run(command);
        assertEquals(out, !before, entity.getNullOptionVisibility());

        PartPresentation part = add(new PartPresentation());
        before = part.getNameVisibility();
        SetNameVisibleForPartCommand name = new SetNameVisibleForPartCommand();
        // With no argument, the part's name visibility flips: before becomes !before.
        name.setPresentations(new IUPresentation[] {box, part});
        out = CommandTestSupport.run(name);
        assertEquals(out, !before, part.getNameVisibility());
    }

    @Test
    public void setVisibleWithoutArgumentShowsWhenAnyIsHidden() throws Exception {
        AssociationPresentation shown = add(new AssociationPresentation());
        AssociationPresentation hidden = add(new AssociationPresentation());
        shown.setNameDirectionVisible(true);
        hidden.setNameDirectionVisible(false);
        SetAssociationNameDirectionVisibleCommand command = new SetAssociationNameDirectionVisibleCommand();
        // One target shown and one hidden: the first run shows both, because one is hidden, and
        // the second run, with all shown, hides both.
        command.setPresentations(new IUPresentation[] {shown, hidden});
        CommandTestSupport.run(command);
        assertTrue(shown.getNameDirectionVisible() && hidden.getNameDirectionVisible());
        CommandTestSupport.run(command);
        assertFalse(shown.getNameDirectionVisible() || hidden.getNameDirectionVisible());
    }

    @Test
    public void fontColourOfTheSelection() throws Exception {
        DiagramView2 view = CommandTestSupport.open(diagram, null);
        // The class name at the top of the box.
        CommandTestSupport.click(view, box.getCenterX(), box.getMinY() + 8);
        // The argument is an RGB triple, here pure red; the other box keeps its colour.
        CommandTestSupport.perform("SetFontColor%255,0,0");
        assertEquals(Color.RED, FontColorUtil.getNameFontColor(box).getColor());
        assertNotEquals(Color.RED, FontColorUtil.getNameFontColor(other).getColor());
    }

    @Test
    public void featureVisibilityFromTheDialog() throws Exception {
        CommandTestSupport.open(diagram, null);
        SetFeatureVisibilityCommand command = new SetFeatureVisibilityCommand();
        command.setPresentations(new UPresentation[] {box});
        CommandTestSupport.runAnsweringOk(command, 1, dialog -> {
            // Every check box in the dialog is ticked except the one labelled "hidden", so only
            // the second attribute ends up hidden.
            for (JCheckBox b : DialogDriver.all(dialog, JCheckBox.class)) {
                b.setSelected(!"hidden".equals(b.getText()));
            }
        });
        UClass c = (UClass) box.getModel();
        assertTrue(box.isFeatureVisible((UFeature) c.getStructuralFeatures().get(0)));
        assertFalse(box.isFeatureVisible((UFeature) c.getStructuralFeatures().get(1)));
    }

    @Test
    public void associationNameDirectionReverse() throws Exception {
        AssociationPresentation line = add(new AssociationPresentation());
        int before = line.getNameDirectionReverse();
        SetAssociationNameDirectionReverseCommand command = new SetAssociationNameDirectionReverseCommand();
        // The targets are set through the field, with no setter. The reverse flag goes from 0 to
        // 1, or from anything else to 0.
        command.targetPresentations = new IUPresentation[] {line, box};
        String out = CommandTestSupport.run(command);
        assertEquals(out, before == 0 ? 1 : 0, line.getNameDirectionReverse());
    }

    @Test
    public void depthBringsToFront() throws Exception {
        DepthCommand command = new DepthCommand();
        command.setDiagram(diagram);
        command.setPresentations(Arrays.asList(box));
        String out = CommandTestSupport.run(command);
        // The depth expected is the presentation count minus one, the largest, so it exceeds
        // Other's.
        assertEquals(out, diagram.getPresentations().size() - 1, box.getDepth());
        assertTrue(box.getDepth() > other.getDepth());
    }

    @Test
    public void depthKeepsTheOrderOfTwoSentToBack() throws Exception {
        ClassifierPresentation[] two = new ClassifierPresentation[2];
        CommandTestSupport.edit(es -> {
            two[0] = CommandTestSupport.box(es, diagram, "Near", 560);
            two[1] = CommandTestSupport.box(es, diagram, "Far", 820);
        });
        DepthCommand first = new DepthCommand();
        first.setDiagram(diagram);
        // Far alone gets the largest depth first, putting it behind Near before the joint run.
        first.setPresentations(Arrays.asList(two[1]));
        CommandTestSupport.run(first);
        assertTrue(two[1].getDepth() > two[0].getDepth());
        // both sent back together: they take the two deepest values, Far still behind Near
        DepthCommand both = new DepthCommand();
        both.setDiagram(diagram);
        both.setPresentations(Arrays.asList(two[0], two[1]));
        String out = CommandTestSupport.run(both);
        // Together they take the two largest depths in their former order: with 7 presentations,
        // Near gets 5 and Far gets 6.
        assertEquals(out, diagram.getPresentations().size() - 2, two[0].getDepth());
        assertEquals(out, diagram.getPresentations().size() - 1, two[1].getDepth());
    }

    @Test
    public void noteText() throws Exception {
        UCommentImp comment = new UCommentImp();
        NotePresentation note = new NotePresentation();
        // The note is placed on the diagram for the comment and starts with the label "old".
        CommandTestSupport.edit(es -> {
            es.add(comment);
            new SimpleDiagram(es, diagram).addPresentation(note, comment);
            note.setLabel("old");
        });
        // A comment renamed through ModifyName takes the text as its body, and its notes show it.
        ModifyNameCommand command = new ModifyNameCommand();
        command.setModelElement(comment);
        command.setNewName("new text");
        String out = CommandTestSupport.run(command);
        // The text lands both in the comment's body and in the label of its note.
        assertEquals(out, "new text", comment.getBody());
        assertEquals("new text", note.getLabel());
    }
}
