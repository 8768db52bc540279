/*
 * Runs the commands that show things on one class diagram, Shop, whose two boxes (Customer and
 * Order) are built once for the whole class. The tests cover an editor opened on the diagram with
 * one presentation selected, the diagram selected in the structure tree, and the model validation
 * before and after two elements are given one id. Each command's printed output is used as the
 * assertion message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;

import java.awt.Container;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commands that show things: a diagram editor opened on a presentation, a diagram in the
 * structure tree, and the model validation (a diagram as text: DiagramTextOutputTest).
 */
public class ViewCommandsTest {

    /**
     * Shared by all three tests; set inside the edit in makeDiagram, after the program has
     * started.
     */
    static UDiagram diagram;
    static ClassifierPresentation first;
    static ClassifierPresentation second;

    @BeforeClass
    public static void makeDiagram() throws Exception {
        CommandTestSupport.start();
        CommandTestSupport.edit(es -> {
            diagram = CommandTestSupport.classDiagram(es, "Shop");
            first = CommandTestSupport.box(es, diagram, "Customer", 20);
            second = CommandTestSupport.box(es, diagram, "Order", 250);
        });
    }

    @Test
    public void openEditorOnAPresentation() throws Exception {
        OpenDiagramEditorWithTargetPresentationCommand c = new OpenDiagramEditorWithTargetPresentationCommand();
        // The argument joins the diagram id and the presentation id with "+"; the editor opens on
        // that diagram with only that presentation selected.
        c.setArgument(diagram.getId() + "+" + second.getId());
        String out = CommandTestSupport.run(c);
        DiagramView2 view = CommandTestSupport.currentView();
        assertSame(out, diagram, view.getDiagram2());
        assertEquals(Arrays.asList(second), Arrays.asList(view.getSelectedPresentations()));
    }

    @Test
    public void diagramInTheStructureTree() throws Exception {
        // The anonymous subclass overrides getDiagram, so that the command works on this diagram.
        String out = CommandTestSupport.run(new ShowDiagramOnStructureTreeCommand() {
            public UDiagram getDiagram() {
                return diagram;
            }
        });
        JTree tree = DialogDriver.find((Container) AppContext.frame.getStructureTreeView().getStructureTab(),
            JTree.class);
        // The selected node's user object is a PresentationHolder, whose element must be the
        // diagram itself.
        Object node = ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
        assertSame(out, diagram, ((PresentationHolder) node).getElement());
    }

    @Test
    public void modelValidation() throws Exception {
        String out = CommandTestSupport.perform("ModelValidation");
        assertFalse(out, out.contains("Invalid models"));

        // Two elements with one id: the check reports it.
        UModelElement[] twin = new UModelElement[1];
        CommandTestSupport.edit(es -> {
            twin[0] = new SimpleClass(es).createClass(diagram.getNamespace(), "Twin");
            // The new class takes the id of Customer's model, so two elements now share one id and
            // checkModels must return false.
            twin[0].setId(first.getModel().getId());
        });
        try {
            assertFalse(new ModelValidationCommand().checkModels());
        } finally {
            CommandTestSupport.edit(es -> new SimpleClass(es, (JP.co.obnevio.caddies.uml.Foundation.Core.UClass) twin[0]).remove());
        }
    }
}
