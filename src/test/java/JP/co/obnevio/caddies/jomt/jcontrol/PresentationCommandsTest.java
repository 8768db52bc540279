package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FontColorUtil;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DefaultCommandListener;

/**
 * The commands that change how presentations look: the show/hide family (SetVisibleCommand and
 * its bases), font colour, visible features, association name direction, depth, note text.
 */
public class PresentationCommandsTest {

    static UDiagram diagram;
    static UClass c;
    static ClassifierPresentation box;
    static ClassifierPresentation other;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                SimpleDiagram sd = new SimpleDiagram(es);
                diagram = sd.createDiagram(ModelDiagrams.getRootModel());
                sd.setDiagramType("Class Diagram");
                sd.setName("Looks");
                c = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Shown");
                new SimpleAttribute(es).createAttribute(c, null, "kept");
                new SimpleAttribute(es).createAttribute(c, null, "hidden");
                box = new ClassifierPresentation();
                sd.addPresentation(box, c);
                box.setLocation(new Pnt2d(40, 40));
                other = new ClassifierPresentation();
                sd.addPresentation(other, new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Other"));
                other.setLocation(new Pnt2d(300, 40));
                es.commitTransaction();
            }
        });
    }

    static void perform(final String command) throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                DefaultCommandListener.getInstance().performCommand(command);
            }
        });
    }

    static <T extends IUPresentation> T add(final T p) throws Exception {
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                CommandTestSupport.store().beginTransaction();
                CommandTestSupport.store().add(p);
                CommandTestSupport.store().commitTransaction();
            }
        });
        return p;
    }

    @Test
    public void setVisibleWithArgumentOnTheSelectedEntity() throws Exception {
        EREntityPresentation entity = add(new EREntityPresentation());
        boolean before = entity.getNullOptionVisibility();
        SetNullOptionVisibleForEREntityCommand command = new SetNullOptionVisibleForEREntityCommand();
        command.setPresentations(new IUPresentation[] {entity, box});
        command.setArgument(String.valueOf(!before));
        String out = CommandTestSupport.run(command);
        assertEquals(out, !before, entity.getNullOptionVisibility());
    }

    @Test
    public void setVisibleWithoutArgumentShowsWhenAnyIsHidden() throws Exception {
        AssociationPresentation shown = add(new AssociationPresentation());
        AssociationPresentation hidden = add(new AssociationPresentation());
        shown.setNameDirectionVisible(true);
        hidden.setNameDirectionVisible(false);
        SetAssociationNameDirectionVisibleCommand command = new SetAssociationNameDirectionVisibleCommand();
        command.setPresentations(new IUPresentation[] {shown, hidden});
        CommandTestSupport.run(command);
        assertTrue(shown.getNameDirectionVisible() && hidden.getNameDirectionVisible());
        CommandTestSupport.run(command);
        assertFalse(shown.getNameDirectionVisible() || hidden.getNameDirectionVisible());
    }

    @Test
    public void setVisibleOnlyOnItsTargets() throws Exception {
        PartPresentation part = add(new PartPresentation());
        AssociationPresentation line = add(new AssociationPresentation());
        boolean before = part.getNameVisibility();
        SetNameVisibleForPartCommand command = new SetNameVisibleForPartCommand();
        command.setPresentations(new IUPresentation[] {line, part});
        String out = CommandTestSupport.run(command);
        assertEquals(out, !before, part.getNameVisibility());
    }

    @Test
    public void fontColourOfTheSelection() throws Exception {
        DiagramView2 view = CommandTestSupport.open(diagram);
        CommandTestSupport.click(view, box, false);
        perform("SetFontColor%#ff0000");
        assertEquals(Color.RED, FontColorUtil.getNameFontColor(box).getColor());
        assertNotEquals(Color.RED, colour(other));
    }

    static Color colour(IUPresentation p) {
        return FontColorUtil.getNameFontColor(p) == null ? null : FontColorUtil.getNameFontColor(p).getColor();
    }

    @Test
    public void featureVisibilityFromTheDialog() throws Exception {
        SetFeatureVisibilityCommand command = new SetFeatureVisibilityCommand();
        command.setPresentations(new UPresentation[] {box});
        CommandTestSupport.open(diagram);
        CommandTestSupport.runAnsweringOk(command, 1, new CommandTestSupport.DialogAction() {
            public void act(javax.swing.JDialog dialog) {
                for (JCheckBox b : CommandTestSupport.findAll(dialog, JCheckBox.class)) {
                    if ("hidden".equals(b.getText())) {
                        b.setSelected(false);
                    }
                }
            }
        });
        assertTrue(box.isFeatureVisible((UAttribute) c.getStructuralFeatures().get(0)));
        assertFalse(box.isFeatureVisible((UAttribute) c.getStructuralFeatures().get(1)));
    }

    @Test
    public void associationNameDirectionReverse() throws Exception {
        AssociationPresentation line = add(new AssociationPresentation());
        int before = line.getNameDirectionReverse();
        SetAssociationNameDirectionReverseCommand command = new SetAssociationNameDirectionReverseCommand();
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
        assertEquals(out, diagram.getPresentations().size() - 1, box.getDepth());
        assertTrue(box.getDepth() > other.getDepth());
    }

    @Test
    public void noteText() throws Exception {
        final UComment comment = new UCommentImp();
        final NotePresentation note = new NotePresentation();
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                es.add(comment);
                new SimpleDiagram(es, diagram).addPresentation(note, comment);
                note.setLabel("old");
                es.commitTransaction();
            }
        });
        // What DiagramMode raises when the note's text was edited in place.
        ModifyNameCommand command = new ModifyNameCommand();
        command.setModelElement(comment);
        command.setNewName("new text");
        String out = CommandTestSupport.run(command);
        assertEquals(out, "new text", comment.getBody());
        assertEquals("new text", note.getLabel());
    }
}
